/*
 * Describes a playable track, whether streamed audio, a video or a local file, with mediaType
 * telling them apart. Instances come from JSON read by Gson using the annotated keys, from a
 * JSONObject plus its Cd, from a stored LocalMusicFile, from createFromYoutube, or from the
 * positional constructors. Accessors choose between alternative fields for the name and artist and
 * encode spaces in remote paths, while setAlbumData overwrites the album-related fields from an
 * Album. compareTo orders tracks by numeric id.
 */
package melrolio.suamusicaapp.entities;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import melrolio.suamusicaapp.local.model.LocalMusicFile;

public class MusicFile implements Comparable<MusicFile>{
    String id;
    String arquivo;
    String plays;
    String caminho;
    String titulo;
    String artist;
    /**
     * Gson fills the annotated fields from the JSON keys named in each annotation, such as cover
     * here.
     */
    @SerializedName(value="cover") String urlImageCover;
    @SerializedName(value="bigcover") String bigCover;
    String nomeMusica;
    String nomeArtista;
    @SerializedName(value="album") String nomeAlbum;
    @SerializedName(value="cdid") String idCd;
    @SerializedName(value="dono") String donoId;
    /**
     * Defaults to empty so isYoutubeVideo and isLocal can call equals without a null; the
     * no-argument constructor sets "audio" instead.
     */
    @SerializedName(value="mediatype") String mediaType = "";
    /**
     * Starts empty; streamPath also turns a null back into empty.
     */
    @SerializedName(value="stream") String stream = "";
    int currentPosition = 0;
    /**
     * Every track starts in playlist "0" unless the local-file constructor or setPlaylistId
     * changes it.
     */
    String playlistId = "0";
    /**
     * Starts at 1, so isDownloadable() is true unless the field is overwritten.
     */
    private int isDownloadable = 1;
    
    boolean isPlaying;

    /**
     * Marks the track as audio; the positional constructors leave mediaType at its empty default.
     */
    public MusicFile()
    {
        this.mediaType = "audio";
        this.isPlaying = false;
    }
    public MusicFile(String id, String arquivo, String plays,String caminho,String stream, String nomeMusica)
    {
        this.id = id;
        this.arquivo = arquivo;
        this.plays = plays;
        this.caminho = caminho;
        this.stream = stream;
        this.nomeMusica = nomeMusica;
        this.isPlaying = false;
    }
    
    public MusicFile(String id, String arquivo, String plays,String caminho,String stream, String nomeMusica, String urlImageCover)
    {
    	this.id = id;
    	this.arquivo = arquivo;
    	this.plays = plays;
    	this.caminho = caminho;
    	this.stream = stream;
    	this.nomeMusica = nomeMusica;
    	this.urlImageCover = urlImageCover;
        this.isPlaying = false;
    }
    
    
    public MusicFile(String id, String arquivo, String plays,String caminho,String stream, String nomeMusica, String urlImageCover, String nomeArtista)
    {
    	this.id = id;
    	this.arquivo = arquivo;
    	this.plays = plays;
    	this.caminho = caminho;
    	this.stream = stream;
    	this.nomeMusica = nomeMusica;
    	this.urlImageCover = urlImageCover;
    	this.nomeArtista = nomeArtista;
        this.isPlaying = false;
    }
    
    /**
     * Unlike the shorter constructors this one takes stream before caminho, though each is still
     * stored in its matching field.
     */
    public MusicFile(String id, String arquivo, String plays, String stream, String caminho,String nomeMusica, String urlImageCover, String nomeArtista, String idCd)
    {
    	this.id = id;
    	this.arquivo = arquivo;
    	this.plays = plays;
    	this.caminho = caminho;
    	this.stream = stream;
    	this.nomeMusica = nomeMusica;
    	this.urlImageCover = urlImageCover;
    	this.nomeArtista = nomeArtista;
    	this.idCd = idCd;
        this.isPlaying = false;
    }

    /**
     * Track fields come from the JSON through optString, so absent keys become empty strings, and
     * cover, artist, title, id and owner are copied from the album; arquivo also serves as the
     * track name.
     */
    public MusicFile(JSONObject music, Cd album)
    {
    	this.id = music.optString("id");
    	this.arquivo = music.optString("arquivo");
    	this.plays = music.optString("plays");
    	this.caminho = music.optString("caminho");
    	this.stream = music.optString("stream");
    	this.nomeMusica = music.optString("arquivo");
    	this.urlImageCover = album.urlImage;
    	this.nomeArtista = album.nomeArtista;
    	this.nomeAlbum = album.titulo;
    	this.idCd = album.id;
    	this.donoId = album.dono;
    }
    
    /**
     * Builds a track for a stored local file: plays resets to "0", the file name serves as both
     * arquivo and name, and mediaType becomes "local_music_file" so isLocal() is true.
     */
    public MusicFile(LocalMusicFile localMusicFile) {
        this.id = localMusicFile.getId();
        this.arquivo = localMusicFile.getName();
        this.plays = "0";
        this.caminho = localMusicFile.getFile();
        this.nomeMusica = localMusicFile.getName();
        this.urlImageCover = localMusicFile.getCoverUrl();
        this.idCd = localMusicFile.getAlbumId();
        this.nomeAlbum = localMusicFile.getAlbumName();
        this.donoId = localMusicFile.getOwnerId();
        this.nomeArtista = localMusicFile.getArtistName();
        this.mediaType = "local_music_file";
        this.playlistId = localMusicFile.getPlaylistId();
    }

    /**
     * Starts from the audio default and then sets mediaType to "video", so isYoutubeVideo()
     * returns true; caminho stays null and stream empty.
     */
    public static MusicFile createFromYoutube(String id,
                                              String nomeArtista,
                                              String nomeMusica,
                                              String urlImageCover,
                                              String idAlbum,
                                              String nomeAlbum) {
        MusicFile music = new MusicFile();
        music.id = id;
        music.nomeArtista = nomeArtista;
        music.nomeMusica = nomeMusica;
        music.urlImageCover = urlImageCover;
        music.mediaType = "video";
        music.idCd = idAlbum;
        music.nomeAlbum = nomeAlbum;
        return music;
    }

    public boolean isYoutubeVideo() {
        return this.mediaType.equals("video");
    }

    public boolean isLocal() {
        return this.mediaType.equals("local_music_file");
    }

    public String id(){
        return id;
    }

    public String filename() {
        return arquivo;
    }

    public String plays() { return plays; }

    public String filepath() {
        // Only remote paths get spaces encoded, so a path containing "http" and ending in "my
        // song.mp3" ends in "my%20song.mp3", while a local path is returned unchanged.
        if (caminho.contains("http")){
            return caminho.replace(" ","%20");
        }
        return caminho;
    }

    public String streamPath() {
        // Resets a null stream to empty in the field itself, so later calls and setters see ""
        // too.
        if(stream == null) {
            stream = "";
        }
        if (stream.contains("http")){
            return stream.replace(" ","%20");
        }
        return stream;
    }

    public String name(){
        // Prefers nomeMusica, then titulo, then the raw arquivo.
        if(this.nomeMusica != null){
            return nomeMusica;
        }
        else if(this.titulo != null){
            return  titulo;
        }
        else{
            return arquivo;
        }
    }

    public String coverUrl() {
        return this.urlImageCover;
    }
    
    public String bigCover() {
    	return this.bigCover;
    }

    public String artistName() {
        // The artist field, when present, overrides nomeArtista.
        if (artist != null) {
            return this.artist;
        }

        return this.nomeArtista;
    }

    public String albumId() {
        return this.idCd;
    }

    public String mediaType() {
        return this.mediaType;
    }

    public String albumName() {
        return this.nomeAlbum;
    }

    public String ownerId() {
        return this.donoId;
    }

    public int currentPosition() {
        return this.currentPosition;
    }

    @Override
    public int compareTo(final MusicFile another) {
        // Both ids are parsed as integers, so a non-numeric id makes this throw
        // NumberFormatException; the difference sorts ascending, for example ids "3" and "10" give
        // -7.
        return Integer.parseInt(this.id) - Integer.parseInt(another.id);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String playlistId() {
        return this.playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setFilepath(String path){
        this.caminho = path;
    }

    public void setStreampath(String path){
        this.stream = path;
    }

    public void setMediaType(String type){
        this.mediaType = type;
    }

    /**
     * Overwrites cover, big cover, artist, album name, album id and owner with the album's values,
     * using the album's nome as the artist name.
     */
    public void setAlbumData(Album album) {
        this.urlImageCover = album.coverUrl();
        this.bigCover = album.bigCover();
        this.nomeArtista = album.ownerName();
        this.nomeAlbum = album.title();
        this.idCd = album.id();
        this.donoId = album.ownerId();
    }

    public boolean isDownloadable(){
        return this.isDownloadable == 1;
    }
}
