/*
 * Holds album data in package-private fields and exposes it through accessors, some of which
 * substitute defaults or turn integer flags into richer values. An album can also be built from a
 * list of tracks, taking its identity, title, cover and owner from the first track. Follow state
 * is stored as an integer and converted both ways by isFollowing and setIsFollowing.
 */
package melrolio.suamusicaapp.entities;

import java.util.List;

public class Album {

    /**
     * The values that isDownloadable() maps the integer isDownloadable field onto.
     */
    public enum DownloadableState {
        FORBIDDEN,
        HUGE_FOCUS,
        NO_FOCUS
    }

    String id;
    String catid;
    String dono;
    String downloads;
    String arquivo;
    String image_ext;
    String cover;
    String titulo;
    String username;
    String nome;
    String data_envio;
    String tamanho;
    String likes;
    String bigcover;
    String shareurl;
    String fullurl;
    String slug;
    List<MusicFile> files;
    /**
     * Stays 0, which maps to FORBIDDEN, unless something sets it.
     */
    int isDownloadable = 0;
    int plays;
    int isfollowing;

    /**
     * A null or empty list leaves every field null, including files; otherwise only the first
     * track supplies the album fields, and its artist name fills both username and nome.
     */
    public Album(List<MusicFile> musicFiles){
        if(musicFiles != null && musicFiles.size() != 0)
        {
            MusicFile track = musicFiles.get(0);
            id = track.albumId();
            titulo = track.albumName();
            cover = track.coverUrl();
            dono = track.ownerId();
            username = track.artistName();
            nome = track.artistName();
            this.files = musicFiles;
        }
    }

    public String id(){
        return id;
    }

    public String downloads() {
        // A missing count reads as "0" rather than null.
        return downloads == null ? "0" : downloads;
    }

    public String filename(){
        return arquivo;
    }

    public String title(){
        return titulo;
    }

    public String ownerId(){
        return dono;
    }

    public String when(){
        return data_envio;
    }

    public String size(){
        return tamanho;
    }

    public String username() {
        return username;
    }

    public String ownerName() {
        return nome;
    }

    public String coverExtension() {
        return image_ext;
    }

    public String likes() {
        return likes;
    }

    public int plays() {
        return plays;
    }

    public String coverUrl() {
        return cover;
    }

    public String bigCover() {
        return bigcover;
    }

    public boolean isFollowing(){
        // Only the value 1 counts as following.
        return isfollowing == 1;
    }

    public List<MusicFile> musicFiles(){
        return files;
    }

    public String shareUrl() {
        return shareurl;
    }

    public String  downloadUrl() {
        return fullurl;
    }

    public String categoryId() {
        return catid;
    }

    public String slug() {
        return slug;
    }

    public DownloadableState isDownloadable() {
        // 1 gives HUGE_FOCUS and 2 gives NO_FOCUS; 0 or any other value gives FORBIDDEN.
        switch (this.isDownloadable) {
            case 1:
                return DownloadableState.HUGE_FOCUS;
            case 2:
                return DownloadableState.NO_FOCUS;
            default:
                return DownloadableState.FORBIDDEN;
        }
    }

    public void setIsFollowing(boolean isFollowing){
        isfollowing = isFollowing ? 1 : 0;
    }
}
