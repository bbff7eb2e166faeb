/*
 * Generic RecyclerView adapter over a list of T, in which a null entry marks a trailing load-more
 * row. Null entries get view type -1 and an item_spot_loading holder. Other entries get a holder
 * from createHolder, which subclasses override or which calls the creator given to the
 * constructor, and each holder receives the current click listener. addItems removes a trailing
 * marker before appending, and setItems appends a new one afterwards.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.ui.custom.holder.LoadMoreViewHolder;

public class BaseAdapter<T> extends RecyclerView.Adapter {
    protected List<T> items;
    protected final Context context;
    private Action1<T> clickListener = item -> { };
    private Func1<ViewGroup, ? extends BaseViewHolder<T>> viewHolderCreator;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast expects every holder to come from createItemViewHolder, whose
        // declared type is BaseViewHolder.
        bindViewHolder((BaseViewHolder<T>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // Without a creator, createHolder throws unless a subclass overrides it.
        viewHolderCreator = parent -> { throw new IllegalStateException("Undefined view holder creator"); };
    }

    BaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        viewHolderCreator = parent -> { throw new IllegalStateException("Undefined view holder creator"); };
    }

    public BaseAdapter(Context context, List<T> items, Func1<ViewGroup, ? extends BaseViewHolder<T>> viewHolderCreator) {
        this.context = context;
        this.items = items;
        this.viewHolderCreator = viewHolderCreator;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? -1 : 1;
    }

    public BaseViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType != -1) {
            BaseViewHolder<T> holder = createHolder(parent);
            // The listener is copied into the holder when it is created, so a later
            // setClickListener call reaches only holders created after it.
            holder.setListener(clickListener);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spot_loading, parent, false);
            return new LoadMoreViewHolder<>(view);
        }
    }

    public void bindViewHolder(BaseViewHolder<T> holder, int position) {
        if (holder != null) {
            // A load-more row is bound with its null entry.
            holder.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<T> items) {
        addItems(items);
        addLoadMore();
    }

    public void addItems(List<T> items) {
        // The size check skips removal on an empty list. Example: [a, b, null] plus [c] removes
        // index 2, then appends c at index 2 and reports one row inserted from position 2.
        if (this.items.size() > 0) {
            removeLoadMore();
        }
        int positionStart = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void clearItems() {
        // Clears the list in place, so a list passed to the constructor is emptied too.
        items.clear();
        notifyDataSetChanged();
    }

    public void removeLoadMore() {
        int lastPosition = items.size() - 1;
        if (lastPosition >= 0 && items.get(lastPosition) == null) {
            this.items.remove(lastPosition);
            notifyItemRemoved(lastPosition);
        }
    }

    public boolean hasLoadMore()  {
        // Expects a non-empty list; an empty one makes get(-1) throw IndexOutOfBoundsException.
        return items.get(items.size()-1) == null;
    }

    public void setClickListener(Action1<T> clickListener) {
        this.clickListener = clickListener;
    }

    public void addLoadMore() {
        // Appends unconditionally, without checking for an existing marker.
        this.items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    public Observable<T> asObservable() {
        // Emits the list as it stands when subscribed, including any null marker at the end.
        return Observable.from(this.items);
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    protected BaseViewHolder<T> createHolder(ViewGroup parent) {
        return viewHolderCreator.call(parent);
    }
}
