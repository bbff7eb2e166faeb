/*
 * Shows pre-search results from one PreSearchResult.Data as a single RecyclerView list that mixes
 * profile, album and news rows. Each section is headed by a subtitle and closed by a "query all"
 * button. getItemViewType turns the data's per-position result type into an int code, and
 * onCreateViewHolder turns that code into one of three holders. onBindViewHolder first sets the
 * section subtitle and button through bindPosition, then fills the row by casting the holder to
 * the type its position reports. Clicks and follow actions go to listener fields that start as
 * no-ops, and each lambda reads its field when it fires, so a setter takes effect even for rows
 * already bound.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rx.functions.Action1;
import rx.functions.Action2;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.entities.PreSearchResult;
import melrolio.suamusicaapp.entities.PreSearchResultType;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.InMemoryFollowingRepository;

public class PreSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * All position-based lookups (type, first/last in section, item) go through this object, so
     * its positions must line up with the adapter's.
     */
    private final PreSearchResult.Data data;
    private final DisplayMetrics displayMetrics;
    /**
     * Profiles whose id equals this value get no follow buttons.
     */
    private final String loggedUserId;
    /**
     * These no-op defaults let clicks happen before any setter is called without a null check.
     */
    private Action1<News> newsClickListener = news -> {};
    private Action1<Album> albumClickListener = album -> {};
    private Action1<PreSearchResultType> queryAllListener = preSearchResultType -> {};
    private Action1<ProfileListItem> profileClickListener = profile -> {};
    private Action2<ActionType, String> followListener = (actionType, s) -> {};
    /**
     * In bindProfile, an entry here for a profile id overrides the follow flag carried by the
     * profile itself.
     */
    private FollowingRepository followingRepository = new InMemoryFollowingRepository();

    public PreSearchAdapter(Context context, PreSearchResult result, DisplayMetrics displayMetrics, String
            loggedUserId) {
        this.context = context;
        this.data = result.data();
        this.displayMetrics = displayMetrics;
        this.loggedUserId = loggedUserId;
    }

    @Override
    public int getItemViewType(int position) {
        // The codes 2, 3 and 4 must match the cases in onCreateViewHolder. NEWS and any other type
        // share code 4.
        PreSearchResultType resultType = data.getType(position);
        switch (resultType) {
            case PROFILE:
                return 2;
            case ALBUM:
                return 3;
            case NEWS:
            default:
                return 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        View view;
        // An unknown code falls through to the album layout and holder.
        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.profiles_presearch_item, parent, false);
                holder = new ProfileViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.news_presearch_item, parent, false);
                holder = new NewsViewHolder(view);
                break;
            case 3:
            default:
                view = inflater.inflate(R.layout.albums_presearch_item, parent, false);
                holder = new AlbumViewHolder(view);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PreSearchViewHolder)holder).bindPosition(position);
        // This switch has no default, so a position of any other type gets only the section
        // subtitle and button from bindPosition.
        switch(data.getType(position)) {
            case PROFILE:
                ((ProfileViewHolder)holder).bindProfile(data.getProfile(position));
                break;
            case ALBUM:
                ((AlbumViewHolder)holder).bindAlbum(data.getAlbum(position));
                break;
            case NEWS:
                ((NewsViewHolder)holder).bindNews(data.getNews(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per result entry. Section subtitles and buttons live inside rows, not
        // at positions of their own.
        return data.size();
    }

    public void setAlbumClickListener(Action1<Album> albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    public void setProfileClickListener(Action1<ProfileListItem> profileClickListener) {
        this.profileClickListener = profileClickListener;
    }

    public void setFollowListener(Action2<ActionType, String> followListener) {
        this.followListener = followListener;
    }

    public void setNewsClickListener(Action1<News> newsClickListener) {
        this.newsClickListener = newsClickListener;

    }

    public void setQueryAllListener(Action1<PreSearchResultType> queryAllListener) {
        this.queryAllListener = queryAllListener;
    }

    /**
     * Base holder for every pre-search row. It owns the section subtitle, the "query all" button
     * and the inner clickable area that all three layouts share.
     */
    abstract class PreSearchViewHolder extends RecyclerView.ViewHolder {
        View queryAllButton;
        View innerItem;
        TypedValue selectableBackground = new TypedValue();
        private TextView subtitleView;

        PreSearchViewHolder(View itemView) {
            super(itemView);

            // These ids are looked up for every holder, so each of the three layouts must contain
            // them. A missing buttonQueryAll makes the next line throw.
            subtitleView = itemView.findViewById(R.id.textViewSubTitle);
            queryAllButton = itemView.findViewById(R.id.buttonQueryAll);
            innerItem = itemView.findViewById(R.id.inner_item);

            // getResultType is called at click time and returns the subclass's fixed type, so the
            // listener learns which section's "query all" was tapped.
            queryAllButton.setOnClickListener(v -> queryAllListener.call(getResultType()));
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);
        }

        // The subtitle heads the first item of a section, the "query all" button closes its last one.
        void bindPosition(int position) {
            // A section with a single item is both first and last, so that row shows the subtitle
            // and the button.
            if (data.isFirst(position)) {
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            if (data.isLast(position)) {
                queryAllButton.setVisibility(View.VISIBLE);
            } else {
                queryAllButton.setVisibility(View.GONE);
            }
        }

        protected abstract PreSearchResultType getResultType();
    }

    private class ProfileViewHolder extends PreSearchViewHolder {
        /**
         * Field initializers run after the superclass constructor, so itemView is already set when
         * these lookups run.
         */
        private ImageView photoView = itemView.findViewById(R.id.imageViewProfilePhoto);
        private TextView nameView = itemView.findViewById(R.id.textViewProfileName);
        private View verifiedIcon = itemView.findViewById(R.id.viewVerifiedIcon);
        private View followButton = itemView.findViewById(R.id.buttonFollow);
        private View unfollowButton = itemView.findViewById(R.id.buttonUnfollow);

        ProfileViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected PreSearchResultType getResultType() {
            return PreSearchResultType.PROFILE;
        }

        void bindProfile(ProfileListItem profile) {
            // Loads the profile photo cropped to a circle, with the album placeholder drawable
            // shown until it arrives.
            Picasso
                    .with(context)
                    .load(profile.photo())
                    .fit()
                    .centerCrop()
                    .transform(new CropCircleTransformation())
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(photoView);
            nameView.setText(profile.name());
            // Caps the name at 35% of the screen width; for example, a 1080-pixel-wide screen
            // gives (int)(378.0) = 378 pixels.
            int maxWidth = (int)(displayMetrics.widthPixels * 0.35);
            nameView.setMaxWidth(maxWidth);

            if (profile.isVerified()) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else  {
                verifiedIcon.setVisibility(View.GONE);
            }
            // Tapping the inner area, not the whole row, reports the profile.
            innerItem.setOnClickListener(v -> profileClickListener.call(profile));

            final String id = profile.id();
            // For a protected artist or the logged-in user, both follow buttons are hidden. The
            // "query all" button is hidden too, even when this row is last in its section. The
            // early return also skips attaching follow handlers.
            if (profile.isProtectedArtist() || id.equals(loggedUserId)) {
                hideFollowButtons();
                queryAllButton.setVisibility(View.GONE);
                return;
            }

            // The buttons switch before the listener is told, and the profile is then marked
            // followed, so a later bind without a repository entry still shows the new state.
            followButton.setOnClickListener(v -> {
                showUnfollowButton();
                followListener.call(ActionType.FOLLOW, id);
                profile.follow();
            });
            unfollowButton.setOnClickListener(v -> {
                showFollowButton();
                followListener.call(ActionType.UNFOLLOW, id);
                profile.unfollow();
            });

            // A state changed locally wins over the one delivered with the item.
            boolean isFollowing = followingRepository.hasEntry(id) ?
                    followingRepository.isFollowing(id) :
                    profile.isFollowing();

            // Exactly one of the two follow buttons is visible after this, matching the resolved
            // state.
            if (isFollowing) {
                showUnfollowButton();
            } else {
                showFollowButton();
            }
        }

        private void showFollowButton() {
            unfollowButton.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
        }

        private void showUnfollowButton() {
            followButton.setVisibility(View.GONE);
            unfollowButton.setVisibility(View.VISIBLE);
        }

        private void hideFollowButtons() {
            followButton.setVisibility(View.GONE);
            unfollowButton.setVisibility(View.GONE);
        }
    }

    private class AlbumViewHolder extends PreSearchViewHolder {
        /**
         * In album rows this view, rather than innerItem, receives the click.
         */
        final View albumItemView;
        final ImageView coverView;
        final TextView nameView;
        final TextView downloadsView;
        final TextView playsView;

        AlbumViewHolder(View itemView) {
            super(itemView);
            this.albumItemView = itemView.findViewById(R.id.albumProfileItemView);
            this.coverView = itemView.findViewById(R.id.imageViewAlbum);
            this.nameView = itemView.findViewById(R.id.textViewAlbumName);
            this.downloadsView = itemView.findViewById(R.id.textViewNumberDownloads);
            this.playsView = itemView.findViewById(R.id.textViewNumberPlays);
        }

        @Override
        protected PreSearchResultType getResultType() {
            return PreSearchResultType.ALBUM;
        }

        void bindAlbum(Album album) {
            nameView.setText(album.title());
            // Loads the cover with 16-pixel rounded corners on the left side only and a margin of
            // 0.
            Picasso
                    .with(context)
                    .load(album.coverUrl())
                    .fit()
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.LEFT))
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(coverView);

            // The German locale groups digits with dots, so 1234567 is shown as "1.234.567".
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMAN);
            // downloads arrives as a string and must hold a decimal int, otherwise parseInt throws
            // NumberFormatException. A null value clears the text so a recycled row keeps no
            // earlier count.
            if (album.downloads() != null) {
                int downloads = Integer.parseInt(album.downloads());
                downloadsView.setText(nf.format(downloads));
            } else {
                downloadsView.setText("");
            }
            playsView.setText(nf.format(album.plays()));

            // The album captured here is the one bound now, so a recycled row reports its current
            // album.
            albumItemView.setOnClickListener(v -> albumClickListener.call(album));
        }
    }

    private class NewsViewHolder extends PreSearchViewHolder {
        private ImageView imageView = itemView.findViewById(R.id.imageView);
        private TextView titleView = itemView.findViewById(R.id.textViewTitle);
        private TextView dateView = itemView.findViewById(R.id.textViewDate);

        NewsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected PreSearchResultType getResultType() {
            return PreSearchResultType.NEWS;
        }

        void bindNews(News news) {
            // Uses the same left-side 16-pixel rounding as album covers, so news and album images
            // match.
            RoundedCornersTransformation transformation =
                    new RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.LEFT);
            Picasso
                    .with(context)
                    .load(news.image())
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(context))
                    .into(imageView);

            titleView.setText(news.title());

            dateView.setText(news.prettyDate());

            // The news item captured at bind time is what the listener receives.
            innerItem.setOnClickListener(v -> newsClickListener.call(news));
        }
    }
}
