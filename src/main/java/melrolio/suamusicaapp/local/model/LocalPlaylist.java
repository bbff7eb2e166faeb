/*
 * Holds a stored playlist: its id, name, artist name, owner id, cover URL, a song count and the
 * list of its LocalMusicFile entries. Both constructors install an empty list first, so
 * getMusicFiles, getSongCountLabel and addMusicFile find a non-null list on a new instance.
 * addMusicFile appends only files not already present for the same owner. Public methods reach the
 * fields through single-letter accessors from the Realm proxy interface.
 */
package melrolio.suamusicaapp.local.model;

import io.realm.LocalPlaylistRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

public class LocalPlaylist implements LocalPlaylistRealmProxyInterface, RealmModel {


    private String id;
    private String name;


    private RealmList<LocalMusicFile> musicFiles;

    private String artistName;
    private String coverUrl;
    private String ownerId;
    /**
     * Set only by the full constructor and read only through g(); getSongCountLabel counts the
     * music list instead.
     */
    private int numberOfSongs;

    public LocalPlaylist() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        a(new RealmList<>());
    }

    /**
     * Values go through the interface accessors rather than straight to the fields, so a subclass
     * that overrides those accessors receives them.
     */
    public LocalPlaylist(String id, String name, String artistName, String ownerId, int numberOfSongs, String coverUrl) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        a(new RealmList<>());
        a(id);
        b(name);
        c(artistName);
        d(ownerId);
        a(numberOfSongs);
        e(coverUrl);
    }

    public String getId() {
        return a();
    }

    public String getName() {
        return b();
    }

    public String getArtistName() {
        return e();
    }

    public String getOwnerId() {
        return f();
    }

    /**
     * The count is the list size, with the singular form for 0 and 1: 0 gives "0 Música", 1 gives
     * "1 Música" and 3 gives "3 Músicas".
     */
    public String getSongCountLabel() {
        int songCount = getMusicFiles().size();
        if (songCount > 1) {
            return songCount + " Músicas";
        } else {
            return songCount + " Música";
        }
    }

    public String getCoverUrl() {
        return h();
    }

    public RealmList<LocalMusicFile> getMusicFiles() {
        return i();
    }

    public void addMusicFile(LocalMusicFile musicFile) {
        // A file is skipped when one already in the list has the same id and the same ownerId.
        // The same id with a different ownerId is still added. equals is called on the stored
        // file's values, so those must be non-null. The scan is linear in the list size.
        for (LocalMusicFile file : (RealmList<LocalMusicFile>) i()) {
            if (file.getId().equals(musicFile.getId())) {
                if (file.getOwnerId().equals(musicFile.getOwnerId())) {
                    return;
                }
            }
        }
        // The file is appended to the list instance that i() returns, so callers of getMusicFiles
        // see it.
        i().add(musicFile);
    }

    // Accessors required by the Realm proxy interface

    @Override
    public String a() {
        return id;
    }

    @Override
    public void a(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }

    @Override
    public void a(RealmList musicFiles) {
        this.musicFiles = musicFiles;
    }

    @Override
    public void a(String id) {
        this.id = id;
    }

    @Override
    public String b() {
        return name;
    }

    @Override
    public void b(String name) {
        this.name = name;
    }

    @Override
    public void c(String artistName) {
        this.artistName = artistName;
    }

    @Override
    public void d(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * One letter can serve two fields: e() returns artistName while e(String) writes coverUrl, and
     * a(int), a(RealmList) and a(String) set numberOfSongs, musicFiles and id.
     */
    @Override
    public String e() {
        return artistName;
    }

    @Override
    public void e(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public String f() {
        return ownerId;
    }

    @Override
    public int g() {
        return numberOfSongs;
    }

    @Override
    public String h() {
        return coverUrl;
    }

    @Override
    public RealmList i() {
        return musicFiles;
    }
}
