package melrolio.suamusicaapp.local.model;

import io.realm.LocalMusicIdRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

/**
 * used to save a reference of a track in a PlayEvent
 */
public class LocalMusicId implements LocalMusicIdRealmProxyInterface, RealmModel {

    private String id;

    /**
     * Leaves id null.
     */
    public LocalMusicId() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public LocalMusicId(String id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Set through the accessor, so a proxy subclass's override receives the value.
        a(id);
    }

    public String getId() {
        return this.a();
    }

    // Accessors required by the Realm proxy interface

    @Override
    public String a() {
        return id;
    }

    @Override
    public void a(String id) {
        this.id = id;
    }
}
