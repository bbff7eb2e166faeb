package melrolio.suamusicaapp.local.model;

import io.realm.LocalMusicIdRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

/**
 * used to save a reference of a track in a PlayEvent
 */
public class LocalMusicId implements LocalMusicIdRealmProxyInterface, RealmModel {

    private String musicId;

    /**
     * Leaves musicId null.
     */
    public LocalMusicId() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).c();
        }
    }

    public LocalMusicId(String musicId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).c();
        }
        // Set through the accessor, so a proxy subclass's override receives the value.
        a(musicId);
    }

    public String getMusicId() {
        return this.a();
    }

    // Accessors required by the Realm proxy interface

    @Override
    public String a() {
        return musicId;
    }

    @Override
    public void a(String musicId) {
        this.musicId = musicId;
    }
}
