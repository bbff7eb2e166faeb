/*
 * Getter and setter pairs for the seven LocalPlaylist fields, called through casts by the proxy's
 * copy helpers; e(), f(), h() pair with c(), d(), e().
 */
package io.realm;

import melrolio.suamusicaapp.local.model.LocalMusicFile;

public interface LocalPlaylistRealmProxyInterface {

    String a();
    void a(String value);
    String b();
    void b(String value);
    String e();
    void c(String value);
    String f();
    void d(String value);
    int g();
    void a(int value);
    String h();
    void e(String value);
    RealmList<LocalMusicFile> i();
    void a(RealmList<LocalMusicFile> value);
}
