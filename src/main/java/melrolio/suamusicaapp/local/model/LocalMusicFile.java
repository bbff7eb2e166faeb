package melrolio.suamusicaapp.local.model;

import io.realm.LocalMusicFileRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for a local audio file. Public getters and setters go through the proxy-interface
 * accessors, so an overriding proxy subclass sees every read and write.
 */
public class LocalMusicFile implements LocalMusicFileRealmProxyInterface, RealmModel {

    private String path;
    private String title;
    private String artist;
    private String album;
    private String genre;
    private String displayName;
    private String codec;
    private String sourceId;
    private String mimeType;
    private long durationMs;

    /**
     * Link from LocalMusicFile to LocalPlaylist (inverse)
     */
    private RealmResults<LocalPlaylist> _localPlaylist;

    public LocalMusicFile() {
        // Only runs when this instance is a Realm proxy subclass.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).c();
        }
        // mimeType starts as an empty string, not null, and the inverse playlist link starts as
        // null.
        this.i("");
        this.a((RealmResults) null);
    }

    public String getPath() {
        return this.a();
    }

    public void setPath(String path) {
        this.a(path);
    }

    public String getTitle() {
        return this.b();
    }

    public void setTitle(String title) {
        this.b(title);
    }

    /**
     * Getter and setter letters differ per field: getArtist reads e() while setArtist writes c(),
     * and e(String) writes genre. Check each pair against the accessors below when editing.
     */
    public String getArtist() {
        return this.e();
    }

    public void setArtist(String artist) {
        this.c(artist);
    }

    public String getAlbum() {
        return this.f();
    }

    public void setAlbum(String album) {
        this.d(album);
    }

    public String getGenre() {
        return this.g();
    }

    public void setGenre(String genre) {
        this.e(genre);
    }

    public String getDisplayName() {
        return this.h();
    }

    public void setDisplayName(String displayName) {
        this.f(displayName);
    }

    public String getCodec() {
        return this.i();
    }

    public void setCodec(String codec) {
        this.g(codec);
    }

    public String getSourceId() {
        return this.j();
    }

    public void setSourceId(String sourceId) {
        this.h(sourceId);
    }

    public long getDurationMs() {
        return this.l();
    }

    public void setDurationMs(long durationMs) {
        this.a(durationMs);
    }

    /**
     * mimeType has no public getter here; k() returns it.
     */
    public void setMimeType(String mimeType) {
        this.i(mimeType);
    }

    // Accessors required by the Realm proxy interface

    @Override
    public String a() {
        return path;
    }

    @Override
    public void a(long durationMs) {
        this.durationMs = durationMs;
    }

    public void a(RealmResults localPlaylist) {
        this._localPlaylist = localPlaylist;
    }

    @Override
    public void a(String path) {
        this.path = path;
    }

    @Override
    public String b() {
        return title;
    }

    @Override
    public void b(String title) {
        this.title = title;
    }

    @Override
    public void c(String artist) {
        this.artist = artist;
    }

    @Override
    public void d(String album) {
        this.album = album;
    }

    @Override
    public String e() {
        return artist;
    }

    @Override
    public void e(String genre) {
        this.genre = genre;
    }

    @Override
    public String f() {
        return album;
    }

    @Override
    public void f(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String g() {
        return genre;
    }

    @Override
    public void g(String codec) {
        this.codec = codec;
    }

    @Override
    public String h() {
        return displayName;
    }

    @Override
    public void h(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String i() {
        return codec;
    }

    @Override
    public void i(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String j() {
        return sourceId;
    }

    @Override
    public String k() {
        return mimeType;
    }

    @Override
    public long l() {
        return durationMs;
    }
}
