/*
 * Base for RecyclerView adapters whose subclasses build and bind their own holders by overriding
 * createItemViewHolder and bindViewHolder. By default both do nothing, and creation returns null.
 * A trailing null entry serves as a load-more marker: setItems removes it before appending and
 * adds it back afterwards.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BaseHeaderFooterAdapter<T> extends RecyclerView.Adapter {
    protected List<T> items;
    protected Action1<T> clickListener = item -> { };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<T>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseHeaderFooterAdapter() {
        items = new ArrayList<>();
    }

    public BaseHeaderFooterAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // No null check here, so a list passed to the constructor must be non-null.
        return items.size();
    }

    public void setItems(List<T> items) {
        // Example: [a, null] plus [b] becomes [a, b, null], with b reported inserted at 1 and the
        // marker reported inserted at 2.
        removeLoadMore();
        int positionStart = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
        addLoadMore();
    }

    public void removeLoadMore() {
        int lastPosition = items.size() - 1;
        if (lastPosition >= 0 && items.get(lastPosition) == null) {
            this.items.remove(lastPosition);
            notifyItemRemoved(lastPosition);
        }
    }

    public void addLoadMore() {
        this.items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    public boolean hasLoadMore()  {
        // Expects a non-empty list; an empty one makes get(-1) throw.
        return items.get(items.size()-1) == null;
    }

    public void setClickListener(Action1<T> clickListener) {
        this.clickListener = clickListener;
    }

    // Meant to be overridden by subclasses

    public BaseViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindViewHolder(BaseViewHolder<T> holder, int position) {
    }
}
