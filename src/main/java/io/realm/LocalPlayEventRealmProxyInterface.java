/*
 * Declares a getter and setter for each LocalPlayEvent field; the proxy implements it and casts
 * objects to it when moving values between managed and unmanaged copies.
 */
package io.realm;

import melrolio.suamusicaapp.local.model.LocalMusicId;

public interface LocalPlayEventRealmProxyInterface {
    public String getId();
    public void setId(String value);
    public String getUserId();
    public void setUserId(String value);
    public String getPlaylistId();
    public void setPlaylistId(String value);
    public String getAlbumId();
    public void setAlbumId(String value);
    public RealmList<LocalMusicId> getMusicIds();
    public void setMusicIds(RealmList<LocalMusicId> value);
}
