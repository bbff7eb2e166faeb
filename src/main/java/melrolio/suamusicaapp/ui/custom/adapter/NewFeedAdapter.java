/*
 * Turns a list of feed entries into rows, where a null entry marks a load-more slot and non-null
 * entries become news or album rows. getItemViewType returns 1 for a null at position 0, 4 for any
 * other null, 3 for an ALBUM entry and 2 for the rest. createItemViewHolder builds news rows for
 * 2, music rows for 3 and load-more rows for every other code. For example, items [null, album,
 * news, null] get types 1, 3, 2 and 4, which become load-more, music, news and load-more rows.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import rx.functions.Action1;

import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.ui.custom.holder.LoadMoreViewHolder;
import melrolio.suamusicaapp.ui.custom.holder.MusicFeedViewHolder;
import melrolio.suamusicaapp.ui.custom.holder.NewsFeedViewHolder;
import melrolio.suamusicaapp.R;

public class NewFeedAdapter extends BaseHeaderFooterAdapter<Feed> {
    private Action1<String> ownerClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder, which only returns
        // BaseViewHolder subclasses.
        bindViewHolder((BaseViewHolder<Feed>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public NewFeedAdapter(List<Feed> items) {
        super(items);
    }

    public void setOwnerClickListener(Action1<String> ownerClickListener) {
        this.ownerClickListener = ownerClickListener;
    }

    @Override
    public BaseViewHolder<Feed> createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.item_feed_news, parent, false);
                NewsFeedViewHolder newsFeedViewHolder = new NewsFeedViewHolder(view);
                // Both content holders receive the clickListener field, which this class does not
                // declare itself.
                newsFeedViewHolder.setListener(clickListener);
                return newsFeedViewHolder;
            case 3:
                view = inflater.inflate(R.layout.item_feed_music, parent, false);
                MusicFeedViewHolder musicFeedViewHolder = new MusicFeedViewHolder(view);
                musicFeedViewHolder.setListener(clickListener);
                return musicFeedViewHolder;
            default:
                view = inflater.inflate(R.layout.item_load_more, parent, false);
                return new LoadMoreViewHolder<>(view);
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        if(holder != null) {
            if(holder instanceof MusicFeedViewHolder)
                ((MusicFeedViewHolder)holder).setOwnerClickListener(ownerClickListener);

            // Load-more rows are bound with the null entry that marked their slot.
            holder.bind(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && items.get(position) == null) {
            return 1;
        } else if (items.get(position) == null) {
            return 4;
        } else if (items.get(position).type().equals(Feed.Type.ALBUM)) {
            return 3;
        } else {
            return 2;
        }
    }
}
