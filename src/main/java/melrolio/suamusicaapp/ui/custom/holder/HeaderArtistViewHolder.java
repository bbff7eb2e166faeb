/*
 * Holds the header row of the artist feed and colours its title. Three string resources are joined
 * with single spaces, and each part gets its own colour span: the middle one yellow and the outer
 * two lightBlack50.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import melrolio.suamusicaapp.R;

public class HeaderArtistViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.titleArtistHeaderFeed)
    TextView titleArtistHeaderFeed;

    public HeaderArtistViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Must run after the constructor has bound titleArtistHeaderFeed. Spans are placed by string
     * lengths: with parts of 9, 6 and 9 characters the title has 26 characters, and the spans
     * cover 0 to 9, 10 to 16 and 17 to 26, so the spaces at 9 and 16 stay uncoloured.
     */
    public void applyColoredTitle() {
        Context context = itemView.getContext();
        String stringDescription = context.getString(R.string.recommend);
        String stringArtist = context.getString(R.string.main_artist);
        String stringEvery = context.getString(R.string.main_every_day);
        String title = stringDescription + " " + stringArtist + " " + stringEvery;
        Spannable spannableString = new SpannableString(title);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lightBlack50)), 0, stringDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The +1 and +2 offsets skip the one or two separating spaces that come before the artist
        // part and the every-day part.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow)), stringDescription.length() + 1, stringDescription.length() + stringArtist.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lightBlack50)), stringDescription.length() + stringArtist.length() + 2,
                stringDescription.length() + stringArtist.length() + stringEvery.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.titleArtistHeaderFeed.setText(spannableString);
    }
}
