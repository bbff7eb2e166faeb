/*
 * Row holder whose bind ignores its item, so the row shows only what its layout contains.
 */
package melrolio.suamusicaapp.ui.custom.holder;

import android.view.View;

import melrolio.suamusicaapp.ui.custom.adapter.BaseViewHolder;

public class LoadMoreViewHolder<T> extends BaseViewHolder<T> {

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(T itemModel) {

    }
}
