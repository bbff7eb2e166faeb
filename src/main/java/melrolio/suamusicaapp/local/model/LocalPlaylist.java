package melrolio.suamusicaapp.local.model;

import io.realm.LocalPlaylistRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for a local playlist of LocalMusicFile entries.
 */
public class LocalPlaylist implements LocalPlaylistRealmProxyInterface, RealmModel {


    private String id;
    private String name;


    private RealmList<LocalMusicFile> musicFiles;

    private String description;
    private String artwork;
    private String creator;
    /**
     * Stored as given and not kept in step with musicFiles; getSongCountLabel counts the list
     * instead.
     */
    private int musicCount;

    public LocalPlaylist() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).c();
        }
        // Leaves id, name and the other text fields null.
        a(new RealmList<>());
    }

    public LocalPlaylist(String id, String name, String description, String creator, int musicCount, String artwork) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).c();
        }
        a(new RealmList<>());
        a(id);
        b(name);
        c(description);
        d(creator);
        a(musicCount);
        e(artwork);
    }

    public String getId2() {
        return a();
    }

    public String getName2() {
        return b();
    }

    public String getDescription() {
        return e();
    }

    public String getCreator() {
        return f();
    }

    public String getSongCountLabel() {
        // Uses the list size: 0 gives "0 Música", 1 gives "1 Música" and 2 gives "2 Músicas".
        int songCount = getMusicFiles2().size();
        if (songCount > 1) {
            return songCount + " Músicas";
        } else {
            return songCount + " Música";
        }
    }

    public String getArtwork() {
        return h();
    }

    public RealmList<LocalMusicFile> getMusicFiles2() {
        return i();
    }

    public void addMusicFile(LocalMusicFile musicFile) {
        // A file is skipped when one already in the list has the same path and the same sourceId.
        // The same path with a different sourceId is still added. equals is called on the stored
        // file's values, so those must be non-null. The scan is linear in the list size.
        for (LocalMusicFile file : (RealmList<LocalMusicFile>) i()) {
            if (file.getPath().equals(musicFile.getPath())) {
                if (file.getSourceId().equals(musicFile.getSourceId())) {
                    return;
                }
            }
        }
        i().a(musicFile);
    }

    // Accessors required by the Realm proxy interface

    @Override
    public String a() {
        return id;
    }

    @Override
    public void a(int musicCount) {
        this.musicCount = musicCount;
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
    public void c(String description) {
        this.description = description;
    }

    @Override
    public void d(String creator) {
        this.creator = creator;
    }

    @Override
    public String e() {
        return description;
    }

    @Override
    public void e(String artwork) {
        this.artwork = artwork;
    }

    @Override
    public String f() {
        return creator;
    }

    @Override
    public int g() {
        return musicCount;
    }

    @Override
    public String h() {
        return artwork;
    }

    @Override
    public RealmList i() {
        return musicFiles;
    }
}
