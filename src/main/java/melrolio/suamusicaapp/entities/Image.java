package melrolio.suamusicaapp.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a news article (inline or in its gallery): where it is, its caption and the link a
 * tap opens. Passed inside News as a Parcel; the constructor and writeToParcel share one field
 * order.
 */
public class Image implements Parcelable {
    String url;
    String caption;
    String link;

    public Image() {}

    protected Image(Parcel in) {
        url = in.readString();
        caption = in.readString();
        link = in.readString();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public String url() {
        return url;
    }

    public String caption() {
        return caption;
    }

    public String link() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(caption);
        dest.writeString(link);
    }
}
