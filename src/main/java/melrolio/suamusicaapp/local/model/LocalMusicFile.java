/*
 * Holds the stored metadata of one music file: its id, file, name, cover URL, artist, album,
 * owner, playlist id and download id, plus an inverse link to LocalPlaylist results. Each public
 * getter and setter calls a single-letter accessor from the Realm proxy interface, and those
 * accessors read or write the fields directly, so a subclass that overrides them takes over
 * storage. The letter for a field differs between its getter and its setter, so the public methods
 * are the consistent way to reach a field.
 */
package melrolio.suamusicaapp.local.model;

import io.realm.LocalMusicFileRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.internal.RealmObjectProxy;

public class LocalMusicFile implements LocalMusicFileRealmProxyInterface, RealmModel {

    private String id;
    private String file;
    private String name;
    private String coverUrl;
    private String artistName;
    private String albumId;
    private String albumName;
    private String ownerId;
    private String playlistId;
    /**
     * Stays 0 until setDownloadId is called.
     */
    private long downloadId;

    /**
     * Link from LocalMusicFile to LocalPlaylist (inverse)
     */
    private RealmResults<LocalPlaylist> playlists;

    /**
     * The context is injected only when the instance is a Realm proxy subclass; a plain instance
     * keeps its values in its own fields.
     */
    public LocalMusicFile() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // playlistId starts as an empty string, not null, and the inverse playlist link starts as
        // null.
        this.i("");
        this.a((RealmResults) null);
    }

    public String getId() {
        return this.a();
    }

    public void setId(String id) {
        this.a(id);
    }

    public String getFile() {
        return this.b();
    }

    public void setFile(String file) {
        this.b(file);
    }

    /**
     * Getter and setter letters differ per field: getName reads e() while setName writes c(),
     * and e(String) writes artistName. Check each pair against the accessors below when editing.
     */
    public String getName() {
        return this.e();
    }

    public void setName(String name) {
        this.c(name);
    }

    public String getCoverUrl() {
        return this.f();
    }

    public void setCoverUrl(String coverUrl) {
        this.d(coverUrl);
    }

    public String getArtistName() {
        return this.g();
    }

    public void setArtistName(String artistName) {
        this.e(artistName);
    }

    public String getAlbumId() {
        return this.h();
    }

    public void setAlbumId(String albumId) {
        this.f(albumId);
    }

    /**
     * For example, getAlbumName reads i() while setPlaylistId writes i(String), and getAlbumId
     * reads h() while setOwnerId writes h(String).
     */
    public String getAlbumName() {
        return this.i();
    }

    public void setAlbumName(String albumName) {
        this.g(albumName);
    }

    public String getOwnerId() {
        return this.j();
    }

    public void setOwnerId(String ownerId) {
        this.h(ownerId);
    }

    public long getDownloadId() {
        return this.l();
    }

    public void setDownloadId(long downloadId) {
        this.a(downloadId);
    }

    public String getPlaylistId() {
        return this.k();
    }

    public void setPlaylistId(String playlistId) {
        this.i(playlistId);
    }

    // Accessors required by the Realm proxy interface

    @Override
    public String a() {
        return id;
    }

    /**
     * The a overloads differ by parameter type: a(long) sets downloadId, a(RealmResults) sets
     * playlists and a(String) sets id, while a() returns id.
     */
    @Override
    public void a(long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Not marked as an override; the constructor calls it to set playlists to null.
     */
    public void a(RealmResults localPlaylist) {
        this.playlists = localPlaylist;
    }

    @Override
    public void a(String id) {
        this.id = id;
    }

    @Override
    public String b() {
        return file;
    }

    @Override
    public void b(String file) {
        this.file = file;
    }

    @Override
    public void c(String name) {
        this.name = name;
    }

    @Override
    public void d(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public String e() {
        return name;
    }

    @Override
    public void e(String artistName) {
        this.artistName = artistName;
    }

    @Override
    public String f() {
        return coverUrl;
    }

    @Override
    public void f(String albumId) {
        this.albumId = albumId;
    }

    @Override
    public String g() {
        return artistName;
    }

    @Override
    public void g(String albumName) {
        this.albumName = albumName;
    }

    @Override
    public String h() {
        return albumId;
    }

    @Override
    public void h(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public String i() {
        return albumName;
    }

    @Override
    public void i(String playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public String j() {
        return ownerId;
    }

    @Override
    public String k() {
        return playlistId;
    }

    @Override
    public long l() {
        return downloadId;
    }
}
