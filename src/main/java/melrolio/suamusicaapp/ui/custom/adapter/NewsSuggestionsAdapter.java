/*
 * Shows one kind of suggestion, album or news, as tappable cards with a rounded cover and a
 * colored title. The adapter's type is fixed at construction and applies to every row. Each holder
 * builds a map from type to an action that switches between the download/play counters and the
 * date panel. bind runs that action first, then sets the shared title, color, cover, ripple
 * background and click forwarding.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rx.functions.Action1;
import rx.functions.Func1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.Suggestion;
import melrolio.suamusicaapp.entities.SuggestionType;

public class NewsSuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * Every row is bound according to this type, not according to anything in the individual
     * suggestion.
     */
    private final SuggestionType type;
    private List<Suggestion> suggestions;
    /**
     * A no-op default lets the click lambda in bind call the listener without a null check.
     */
    private Action1<Suggestion> suggestionClickListener = v -> {
        // no-op by default
    };

    public NewsSuggestionsAdapter(
            Context context,
            List<Suggestion> suggestions,
            SuggestionType type
    ) {
        this.context = context;
        this.suggestions = suggestions;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_news_suggestion, parent, false);

        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SuggestionViewHolder)
            ((SuggestionViewHolder) holder).bind(suggestions.get(position));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public void setSuggestionClickListener(Action1<Suggestion> suggestionClickListener) {
        this.suggestionClickListener = suggestionClickListener;
    }

    private class SuggestionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView downloadsCount;
        final TextView playsCount;
        final ImageView cover;
        final View downloadsInfo;
        final View newsInfo;
        /**
         * Only ALBUM and NEWS get entries, so bind needs the adapter's type to be one of those
         * two.
         */
        private final HashMap<SuggestionType, Action1<Suggestion>> typeActions = new HashMap<>();
        private final
        Func1<SuggestionType, Integer> typeColorResolver = suggestionType -> {
            if (suggestionType == SuggestionType.ALBUM) {
                return R.color.suggestion_album_title;
            } else {
                return R.color.suggestion_news_title;
            }
        };

        SuggestionViewHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.imageViewCover);
            this.title = itemView.findViewById(R.id.textViewTitle);
            this.downloadsCount = itemView.findViewById(R.id.textViewNumberDownloads);
            this.playsCount = itemView.findViewById(R.id.textViewNumberPlays);
            this.downloadsInfo = itemView.findViewById(R.id.viewDownloadsInfo);
            this.newsInfo = itemView.findViewById(R.id.viewNewsInfo);
            this.date = itemView.findViewById(R.id.textViewDate);

            initTypeActions();
        }

        void bind(Suggestion suggestion) {
            // The type action runs first because it sets which info panel is visible and fills the
            // panel's text.
            typeActions.get(type).call(suggestion);
            this.title.setText(suggestion.title());

            int colorResId = typeColorResolver.call(type);
            // Context.getColor exists only from API 23 (M), so older devices use the Resources
            // lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.title.setTextColor(context.getColor(colorResId));
            } else {
                this.title.setTextColor(context.getResources().getColor(colorResId));
            }

            // The CornerType.LEFT argument rounds only the left corners, with radius 16 and margin
            // 0.
            Picasso.with(context)
                    .load(suggestion.coverUrl())
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .transform(new RoundedCornersTransformation(
                            16,
                            0,
                            RoundedCornersTransformation.CornerType.LEFT))
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(this.cover);

            // The theme's selectableItemBackground is resolved to a resource id so the card shows
            // the platform's pressed feedback.
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            this.itemView.setBackgroundResource(outValue.resourceId);

            // The lambda reads suggestionClickListener when clicked, so a listener set after
            // binding still receives the click.
            itemView.setOnClickListener(v -> suggestionClickListener.call(suggestion));
        }

        private String formatDate(Date date) {
            // Each call builds a new formatter that prints day, month and four-digit year
            // separated by slashes.
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
        }

        private void initTypeActions() {
            typeActions.put(SuggestionType.ALBUM, (Action1<Suggestion>) (Suggestion it) -> {
                downloadsInfo.setVisibility(View.VISIBLE);
                newsInfo.setVisibility(View.GONE);

                // The German locale groups thousands with dots, so 1234567 downloads are shown as
                // "1.234.567".
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMAN);
                if (it.downloads() != null) {
                    // Non-numeric text or values beyond int range throw NumberFormatException. A
                    // null value clears the field, so a recycled row keeps no old text.
                    int downloadsCount = Integer.parseInt(it.downloads());
                    this.downloadsCount.setText(nf.format(downloadsCount));
                } else {
                    this.downloadsCount.setText("");
                }
                if (it.plays() != null) {
                    int playsCount = Integer.parseInt(it.plays());
                    this.playsCount.setText(nf.format(playsCount));
                } else {
                    this.playsCount.setText("");
                }

                // Album titles get two lines and news titles three, because news rows have no
                // counter panel below the title.
                title.setMaxLines(2);
            });
            typeActions.put(SuggestionType.NEWS, (Action1<Suggestion>) it -> {
                downloadsInfo.setVisibility(View.GONE);
                newsInfo.setVisibility(View.VISIBLE);

                date.setText(formatDate(it.date()));

                title.setMaxLines(3);
            });
        }
    }
}
