package melrolio.suamusicaapp.local.model;

import io.realm.LocalPlayEventRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

import java.util.UUID;

/**
 * Realm model for a play event, holding references to tracks as LocalMusicId entries.
 */
public class LocalPlayEvent implements LocalPlayEventRealmProxyInterface, RealmModel {


    private String id;
    private String name;
    private String title;

    private RealmList<LocalMusicId> musicIds;
    private String description;

    public LocalPlayEvent() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).c();
        }
        // Every new instance starts with an empty list and a fresh random UUID. Two events share
        // an id only if a(String) assigns one.
        a(new RealmList<>());
        a(UUID.randomUUID().toString());
    }

    public String getId() {
        return a();
    }

    public String getName() {
        return this.b();
    }

    public void setName(String name) {
        this.b(name);
    }

    public String getTitle() {
        return this.e();
    }

    public void setTitle(String title) {
        this.c(title);
    }

    public RealmList<LocalMusicId> getMusicIds() {
        return this.g();
    }

    public void addMusicId(LocalMusicId musicId) {
        // No duplicate check is made here, unlike LocalPlaylist.addMusicFile. It relies on g()
        // being non-null, which the constructor ensures.
        g().a(musicId);
    }

    // Accessors required by the Realm proxy interface

    @Override
    public String a() {
        return id;
    }

    @Override
    public void a(RealmList musicIds) {
        this.musicIds = musicIds;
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
    public void c(String title) {
        this.title = title;
    }

    @Override
    public void d(String description) {
        this.description = description;
    }

    @Override
    public String e() {
        return title;
    }

    @Override
    public String f() {
        return description;
    }

    @Override
    public RealmList g() {
        return musicIds;
    }
}
