/*
 * Represents one feed entry, either news or an album, whose raw string and integer fields are read
 * through accessors that choose between alternatives or supply fallbacks. The tipo field decides
 * the type, and the type in turn decides whether the headline in manchete wins in title(). The
 * timestamp in data is parsed again on each call to date(), and cover() falls back to url when no
 * usable cover is set.
 */
package melrolio.suamusicaapp.entities;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Feed {

    public enum Type {
        NEWS,
        ALBUM
    }

    String id;
    String plays;
    String data;
    String username;
    String titulo;
    String title;
    String downloads;
    String shorturl;
    String fileserver;
    String dono;
    String descricao;
    String tamanho;
    String hasimage;
    String tipo;
    String tags;
    String cover;
    String nome;
    String avatar;
    String url;
    String foto;
    String slug;

    int isverified;
    int isnew;

    /**
     * Gson fills this from the JSON key image_ext.
     */
    @SerializedName(value="image_ext")
    String imageExt;

    public String id() {
        return id;
    }

    public String fileServer() {
        return fileserver;
    }

    public String imageExt() {
        return imageExt;
    }

    public String owner() {
        return dono;
    }

    public String title() {
        // For news with a non-empty manchete that headline wins; otherwise title is used when it
        // has at least one character, else titulo.
        return type() == Type.NEWS && manchete != null && !manchete.isEmpty() ?
                manchete : (title != null && title.length() >= 1 ? title : titulo);
    }

    public String description() {
        return descricao;
    }

    public String size() {
        return tamanho;
    }

    public String shortUrl() {
        return shorturl;
    }

    public String downloads() {
        return downloads;
    }

    public boolean hasImage() {
        return hasimage.equals("1");
    }

    public String username() {
        return username;
    }

    public String photo() {
        return foto;
    }

    public String url() {
        return url;
    }

    public boolean isVerified() {
        // Only the value 1 counts as verified.
        return isverified == 1;
    }

    public Date date() {
        return toDate(data);
    }

    public Type type() {
        // Any tipo other than exactly "news" maps to ALBUM.
        return tipo.equals("news") ? Type.NEWS : Type.ALBUM;
    }

    public String getTags() {
        return tags;
    }

    public String plays() {
        return plays;
    }

    public boolean isNew() {
        return isnew == 1;
    }

    public String name() {
        return nome;
    }

    public String avatar() {
        return avatar;
    }

    public String cover() {
        // A cover of one character or less is ignored in favour of url.
        if(cover != null && cover.length() > 1) {
            return cover;
        }

        // With no usable cover and no url the result is an empty string.
        if(null == url)
            return "";

        // A url already containing "http" is returned as is; anything else is treated as a
        // relative path and prefixed with the fixed site base.
        if(url.contains("http")){
            return url;
        }
        else{
            return "http://www.audio-hub.example/"+url;
        }


    }

    public String slug() {
        return slug;
    }

    private Date toDate(String date) {
        // Locale.US keeps parsing independent of the device locale; no text, or text that does not
        // parse, gives the current time.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.US);
        Date newDate;

        try {
            newDate = date == null ? new Date() : formater.parse(date);
        } catch (ParseException e) {
            newDate = new Date();
        }

        return newDate;
    }

	/**
	 * Headline that title() prefers for news entries.
	 */
	String manchete;
}
