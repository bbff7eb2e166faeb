/*
 * Holds a news article and moves it between Android components as a Parcelable, with nested types
 * for embedded frames, buttons and links. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Dates are parsed from updated on
 * demand and can be rendered as a Portuguese weekday, date and time string. Accessors fill gaps:
 * title falls back to titulo, and image falls back to cover and then to a site-relative URL.
 */
package melrolio.suamusicaapp.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class News implements Parcelable {
    String id;
    String nome;
    String dono;
    String avatar;
    String title;
    String titulo;
    String descricao;
    String updated;
    String hasimage;
    List<String> content;
    String url;
    String image;
    String cover;
    String slug;
    String catid;
    List<String> bold;
    List<String> list;
    List<IFrame> iframes;
    List<Image> gallery;
    List<Button> buttons;
    List<Link> links;
    List<Image> images;


    public News() {}

    /**
     * Reads fields in the same sequence writeToParcel writes them; any reordering on either side
     * shifts every later value. The IFrame, Button and Link lists come back through readList into
     * fresh ArrayLists, while gallery and images are rebuilt with Image.CREATOR.
     */
    protected News(Parcel in) {
        id = in.readString();
        nome = in.readString();
        dono = in.readString();
        avatar = in.readString();
        title = in.readString();
        titulo = in.readString();
        descricao = in.readString();
        updated = in.readString();
        hasimage = in.readString();
        content = in.createStringArrayList();
        url = in.readString();
        image = in.readString();
        cover = in.readString();
        slug = in.readString();
        catid = in.readString();
        bold = in.createStringArrayList();
        list = in.createStringArrayList();
        iframes = new ArrayList<IFrame>();
        in.readList(iframes, IFrame.class.getClassLoader());
        gallery = in.createTypedArrayList(Image.CREATOR);
        buttons = new ArrayList<Button>();
        in.readList(buttons, Button.class.getClassLoader());
        links = new ArrayList<Link>();
        in.readList(links, Link.class.getClassLoader());
        images = in.createTypedArrayList(Image.CREATOR);
    }

    /**
     * Lets Android rebuild a News from a Parcel through the protected constructor.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public String id() {
        return id;
    }

    public String author() {
        return nome;
    }

    public String authorId() {
        return dono;
    }

    public String authorAvatar() {
        return avatar;
    }

    public String title() {
        // title wins whenever it is non-null, even if empty; otherwise titulo is returned.
        return title == null ? titulo : title;
    }

    public String description() {
        return descricao;
    }

    public Date updatedAt() {
        return toDate(updated);
    }

    /**
     * Joins the weekday name, dd/MM/yy and HH:mm, all in the default time zone, so a Sunday at
     * 14:05 gives "Domingo, <dd/MM/yy> às 14:05". Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7
     * for Saturday, which is why the names are keyed 1 to 7. A null date gives an empty string.
     */
    public static String prettyDate(Date date) {
        if (date == null)
            return "";

        SparseArrayCompat<String> daysOfWeek = new SparseArrayCompat<>(7);
        daysOfWeek.put(1, "Domingo");
        daysOfWeek.put(2, "Segunda");
        daysOfWeek.put(3, "Terça");
        daysOfWeek.put(4, "Quarta");
        daysOfWeek.put(5, "Quinta");
        daysOfWeek.put(6, "Sexta");
        daysOfWeek.put(7, "Sábado");

        Locale localeBR = new Locale("pt", "BR");

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", localeBR);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", localeBR);

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        String hours = timeFormat.format(date);
        String day = daysOfWeek.get(calendar.get(Calendar.DAY_OF_WEEK));
        String dateString = dateFormat.format(date);

        return String.format("%s, %s às %s", day, dateString, hours);
    }

    public String prettyDate() {
        // A missing or unparsable updated becomes the current time in toDate, so this never yields
        // the empty string.
        return prettyDate(toDate(updated));
    }

    public boolean hasImage() {
        // Comparing from the literal side makes a null hasimage read as false.
        return "1".equals(hasimage);
    }

    public List<String> content() {
        return content;
    }

    public String url() {
        return url;
    }

    public String image() {
        // Copies cover into the image field itself, so the fallback persists and is what
        // writeToParcel later writes.
        if (image == null) {
            image = cover;
        }

        if (image == null) {
            return "";
        }

        // Values without "http" are treated as relative paths and prefixed with the site base.
        if (image.contains("http")) {
            return image;
        } else
            return "http://www.audio-hub.example/" + image;
    }

    public String slug() {
        return slug;
    }

    public String categoryId() {
        return catid;
    }

    public List<String> list() {
        return list;
    }

    public List<String> bold() {
        return bold;
    }

    public List<IFrame> iFrames() {
        return iframes;
    }

    public List<Image> images() {
        return images;
    }

    public List<Image> gallery() {
        return gallery;
    }

    public List<Button> buttons() {
        return buttons;
    }

    public List<Link> links() {
        return links;
    }

    /**
     * Catches every Exception, so a null date, which makes parse throw, also yields the current
     * time.
     */
    private Date toDate(String date) {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.US);
        Date newDate;

        try {
            newDate = formater.parse(date);
        } catch (Exception e) {
            newDate = new Date();
        }

        return newDate;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order field for field.
        dest.writeString(id);
        dest.writeString(nome);
        dest.writeString(dono);
        dest.writeString(avatar);
        dest.writeString(title);
        dest.writeString(titulo);
        dest.writeString(descricao);
        dest.writeString(updated);
        dest.writeString(hasimage);
        dest.writeStringList(content);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(cover);
        dest.writeString(slug);
        dest.writeString(catid);
        dest.writeStringList(bold);
        dest.writeStringList(list);
        // The Serializable IFrame, Button and Link lists go through writeList to pair with
        // readList on the reading side, while Image lists use typed writes to pair with
        // createTypedArrayList.
        dest.writeList(iframes);
        dest.writeTypedList(gallery);
        dest.writeList(buttons);
        dest.writeList(links);
        dest.writeTypedList(images);
    }

    /**
     * One embedded item whose tipo decides how url is read; each type-specific accessor returns
     * url when tipo matches its code and null otherwise, and videoId alone trims a query string.
     */
    public static class IFrame implements Serializable {
        String tipo;
        String url;
        String iframe;

        public String videoId() {
            if (!isYoutubeVideo())
                return null;

            // Drops everything from the first "?" on, so "abc?t=10" yields "abc"; split takes a
            // regex, hence the escaped question mark.
            return this.url.contains("?") ? this.url.split("\\?")[0] : this.url;
        }

        public String instagramShortcode() {
            return isInstagram() ? this.url : null;
        }

        public String pBuzzUrl() {
            return isPbuzz() ? this.url : null;
        }

        public String tweetId() {
            return isTwitter() ? this.url : null;
        }

        public String facebookPostId() {
            return isFacebook() ? this.url : null;
        }

        public String type() {
            return tipo;
        }

        public boolean isYoutubeVideo() {
            return "yt".equals(tipo);
        }

        public boolean isInstagram() {
            return "insta".equals(tipo);
        }

        public boolean isTwitter() {
            return "tw".equals(tipo);
        }

        public boolean isFacebook() {
            return "fb".equals(tipo);
        }

        public boolean isPbuzz() {
            return "pbuzz".equals(tipo);
        }

        public String facebookVideoEmbedUrl() {
            return iframe;
        }
    }

    /**
     * Button text, link, colours and icon; the colour accessors fall back to defaults when the
     * stored value is missing or too short.
     */
    public static class Button implements Serializable {
        String texto;
        String href;
        String bgcolor;
        String textcolor;
        String iconid;
        String icon;

        public String text() {
            return texto;
        }

        public String link() {
            return href;
        }

        public String backgroundColorHex() {
            // A value of six characters or fewer, such as "03a9f4" without the hash, counts as
            // invalid; "#ff0000" passes with seven.
            boolean isInvalidSize = this.bgcolor == null || this.bgcolor.length() <= 6;

            return isInvalidSize ? "#03a9f4" : this.bgcolor;
        }

        public String textColorHex() {
            // Same length rule as the background, with white as the fallback.
            boolean isInvalidSize = this.textcolor == null || this.textcolor.length() <= 6;

            return isInvalidSize ? "#FFFFFF" : this.textcolor;
        }

        public String iconUrl() {
            return icon;
        }

        public String iconId() {
            return iconid;
        }
    }

    /**
     * Text and target of a link, the only nested type here with setters.
     */
    public static class Link implements Serializable {
        String texto;
        String href;

        public String getText() {
            return texto;
        }

        public void setText(String text) {
            this.texto = text;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
