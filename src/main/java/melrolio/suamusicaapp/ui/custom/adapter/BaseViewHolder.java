/*
 * Base RecyclerView holder whose bind fills a row from one model, with a tap callback that the
 * owning adapter passes in through setListener.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import rx.functions.Action1;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Action1<T> listener;

    protected BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setListener(Action1<T> listener) {
        this.listener = listener;
    }

    protected abstract void bind(T model);
}
