package melrolio.suamusicaapp.local.model;

/**
 * An album made from the downloaded files that share an album id (see
 * LocalMusicRepositoryImpl.getAlbums); it is not stored itself.
 */
public class LocalAlbum {

    private final String id;
    private final String name;
    private final String artistName;
    private final String artistId;
    private final Integer numberOfSongs;
    private final String cover;

    public LocalAlbum(String id, String name, String artistName, String artistId, Integer numberOfSongs, String cover) {
        this.id = id;
        this.name = name;
        this.artistName = artistName;
        this.artistId = artistId;
        this.numberOfSongs = numberOfSongs;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getCover() {
        return cover;
    }

    /**
     * The song count as the text the rows show, worded like LocalPlaylist.getSongCountLabel.
     */
    public String getNumberOfSongs() {
        int songCount = numberOfSongs == null ? 0 : numberOfSongs;
        if (songCount > 1) {
            return songCount + " Músicas";
        } else {
            return songCount + " Música";
        }
    }
}
