/*
 * Declares the getter and setter pairs through which the proxy and the copy methods read and write
 * each LocalMusicFile property.
 */
package io.realm;

public interface LocalMusicFileRealmProxyInterface {
    // id
    public String a();
    public void a(String value);
    // file
    public String b();
    public void b(String value);
    // name
    public String e();
    public void c(String value);
    // coverUrl
    public String f();
    public void d(String value);
    // artistName
    public String g();
    public void e(String value);
    // albumId
    public String h();
    public void f(String value);
    // albumName
    public String i();
    public void g(String value);
    // ownerId
    public String j();
    public void h(String value);
    // playlistId
    public String k();
    public void i(String value);
    // downloadId
    public long l();
    /**
     * The downloadId setter shares the name a with the id setter and differs only in its long
     * parameter.
     */
    public void a(long value);
}
