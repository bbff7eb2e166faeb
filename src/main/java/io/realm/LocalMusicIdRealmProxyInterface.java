/*
 * Declares the id getter and setter that LocalMusicIdRealmProxy implements.
 */
package io.realm;

public interface LocalMusicIdRealmProxyInterface {
    // id
    public String a();
    public void a(String value);
}
