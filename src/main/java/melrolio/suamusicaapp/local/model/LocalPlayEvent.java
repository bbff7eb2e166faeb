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
    private String userId;
    private String playlistId;
    private String albumId;

    private RealmList<LocalMusicId> musicIds;

    public LocalPlayEvent() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every new instance starts with an empty list and a fresh random UUID. Two events share
        // an id only if setId assigns one.
        setMusicIds(new RealmList<>());
        setId(UUID.randomUUID().toString());
    }

    public void addMusicId(LocalMusicId musicId) {
        // No duplicate check is made here, unlike LocalPlaylist.addMusicFile. It relies on
        // getMusicIds() being non-null, which the constructor ensures.
        getMusicIds().add(musicId);
    }

    // Accessors required by the Realm proxy interface

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getPlaylistId() {
        return playlistId;
    }

    @Override
    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public String getAlbumId() {
        return albumId;
    }

    @Override
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    @Override
    public RealmList<LocalMusicId> getMusicIds() {
        return musicIds;
    }

    @Override
    public void setMusicIds(RealmList<LocalMusicId> musicIds) {
        this.musicIds = musicIds;
    }
}
