/*
 * Lists profiles in a RecyclerView with follow and unfollow buttons, an optional header row and a
 * trailing loading row for paging. Both placeholder rows are stored as null entries in the same
 * profiles list as the real items, so adapter positions are list indexes and getItemViewType tells
 * them apart by position. The constructor and appendProfiles drop profiles with a null id or the
 * id "_blocked_". appendProfiles keeps the loading row last by removing it before adding a page
 * and adding it back afterwards, while prependHeaderItem puts the header at index 0.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.ActionType;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.repository.FollowingRepository;
import melrolio.suamusicaapp.repository.InMemoryFollowingRepository;
import melrolio.suamusicaapp.ui.custom.holder.HeaderArtistViewHolder;
import melrolio.suamusicaapp.ui.custom.holder.LoadMoreViewHolder;

public class ProfilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String loggedUserId;
    /**
     * This list may hold null entries: the header at index 0 and the loading row at the end.
     */
    private List<ProfileListItem> profiles;
    private DisplayMetrics displayMetrics;
    private Action2<ActionType, String> followListener = (actionType, id) -> {};
    private Action1<ProfileListItem> profileClickListener = artist -> {};
    private FollowingRepository followingRepository = new InMemoryFollowingRepository();

    public ProfilesAdapter(Context context, List<ProfileListItem> profiles, DisplayMetrics displayMetrics, String
            loggedUserId) {
        this.context = context;
        this.displayMetrics = displayMetrics;
        this.loggedUserId = loggedUserId;
        // This runs synchronously, so profiles is assigned before the constructor returns, which
        // getItemCount relies on. The null-id filter comes first so the equals check never sees a
        // null id.
        Observable.from(profiles)
                .filter(p -> p.id() != null)
                .filter(p -> !p.id().equals("_blocked_"))
                .toList()
                .subscribe(filteredResult -> this.profiles = filteredResult);
    }

    // A null entry stands for the header at position 0 and for the loading item elsewhere.
    @Override
    public int getItemViewType(int position) {
        // The codes 2, -1 and 1 must match the cases in onCreateViewHolder.
        if (position == 0 && profiles.get(position) == null)
            return 2;
        else if (profiles.get(position) == null)
            return -1;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_top_artists, parent, false);
                holder = new HeaderArtistViewHolder(view);
                break;
            case -1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_artists_item, parent, false);
                holder = new LoadMoreViewHolder(view);
                break;
            case 1:
            default:
                // Profile rows are inflated with the adapter's context, while the header and
                // loading rows use the parent's.
                view = LayoutInflater.from(context).inflate(R.layout.profiles_item, parent, false);
                holder = new ProfileViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. The loading holder needs no binding.
        if (holder instanceof ProfileViewHolder) {
            ((ProfileViewHolder)holder).bindProfile(profiles.get(position));
        } else if (holder instanceof HeaderArtistViewHolder) {
            ((HeaderArtistViewHolder)holder).applyColoredTitle();
        }
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    public void appendProfiles(List<ProfileListItem> profiles) {
        // The loading row is removed first so that current is the real end of the data and the new
        // page lands before the new loading row.
        removeLoadingItem();
        // Example: [header, a, b, loader] shrinks to size 3, two new profiles are inserted at 3
        // and 4, and the loading row returns at index 5.
        int current = this.profiles.size();

        Observable.from(profiles)
                .filter(p -> p.id() != null)
                .filter(p -> !p.id().equals("_blocked_"))
                .toList()
                .subscribe(filteredResult -> {
                    this.profiles.addAll(filteredResult);
                    // The notified count is the filtered size, so a page whose entries are all
                    // dropped reports zero insertions.
                    notifyItemRangeInserted(current, filteredResult.size());
                    // The loading row is added back even when the page added nothing.
                    appendLoadingItem();

                });
    }

    public void setProfileClickListener(Action1<ProfileListItem> profileClickListener) {
        this.profileClickListener = profileClickListener;
    }

    public void setFollowListener(Action2<ActionType, String> followListener) {
        this.followListener = followListener;
    }

    /**
     * Does nothing on an empty list, or if the last entry is already the loading row, so it is
     * never added twice.
     */
    public void appendLoadingItem() {
        int lastItemPosition = profiles.size() - 1;
        if (lastItemPosition < 0 || profiles.get(lastItemPosition) == null) return;

        profiles.add(null);
        notifyItemInserted(profiles.size() - 1);
    }

    public void removeLoadingItem() {
        int lastItemPosition = profiles.size() - 1;
        // Requiring an index above 0 keeps a null at index 0, which is the header, from being
        // removed as if it were the loading row.
        if (lastItemPosition > 0 && profiles.get(lastItemPosition) == null) {
            profiles.remove(lastItemPosition);
            notifyItemRemoved(lastItemPosition);
        }
    }

    public void prependHeaderItem() {
        // Every existing position shifts by one, so the whole list is refreshed.
        profiles.add(0, null);
        notifyDataSetChanged();
    }

    public boolean containsProfile(ProfileListItem artist) {
        // This relies on ProfileListItem.equals. Passing null matches the placeholder rows.
        return profiles.contains(artist);
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView = itemView.findViewById(R.id.imageViewProfilePhoto);
        private TextView nameView = itemView.findViewById(R.id.textViewProfileName);
        private View verifiedIcon = itemView.findViewById(R.id.viewVerifiedIcon);
        private View followButton = itemView.findViewById(R.id.buttonFollow);
        private View unfollowButton = itemView.findViewById(R.id.buttonUnfollow);

        public ProfileViewHolder(View itemView) {
            super(itemView);
        }

        void bindProfile(ProfileListItem profile) {
            // Shows the photo without a fade and does not write it into Picasso's memory cache.
            // The profile placeholder drawable is shown until it loads.
            Picasso
                    .with(context)
                    .load(profile.photo())
                    .fit()
                    .noFade()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .transform(new CropCircleTransformation())
                    .placeholder(MelroLioApplication.getProfilePlaceholderDrawable(context))
                    .into(photoView,new Callback() {
                        @Override
                        public void onSuccess() {
                            // View.setBackground exists from API 16 (JELLY_BEAN). On a successful
                            // load, this clears the layout's background behind the circular photo,
                            // and on older devices the background stays.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                photoView.setBackground(null);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
            nameView.setText(profile.name());
            // Caps the name at 35% of the screen width; for example, 720 pixels gives 252.
            int maxWidth = (int)(displayMetrics.widthPixels * 0.35);
            nameView.setMaxWidth(maxWidth);

            if (profile.isVerified()) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else  {
                verifiedIcon.setVisibility(View.GONE);
            }
            // The whole row reports the profile, unlike the pre-search rows, which use an inner
            // view.
            itemView.setOnClickListener(v -> profileClickListener.call(profile));

            final String id = profile.id();
            // Only the logged-in user's own profile hides the buttons here, so protected artists
            // still get them in this list.
            if (id.equals(loggedUserId)) {
                hideFollowButtons();
                return;
            }
            // The buttons switch first, then the listener is told, then the profile is marked, so
            // a rebind without a repository entry shows the new state.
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

            if (isFollowing) {
                showUnfollowButton();
            } else {
                showFollowButton();
            }
        }

        /**
         * Each helper leaves at most one of the follow and unfollow buttons visible.
         */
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
}
