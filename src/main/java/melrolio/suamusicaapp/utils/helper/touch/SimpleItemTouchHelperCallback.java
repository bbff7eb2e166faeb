/*
 * Connects RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter. Long-press drags move
 * items up or down, and swipes in either horizontal direction dismiss them. Each move goes to the
 * adapter and then to the Action0 callback. Swipes reach only the adapter.
 */
package melrolio.suamusicaapp.utils.helper.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import rx.functions.Action0;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

  private final ItemTouchHelperAdapter adapter;
  private Action0 callback;

  public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Action0 callback) {
    this.adapter = adapter;
    this.callback = callback;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return true;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    // START and END follow the layout direction, so swiping works both ways in right-to-left
    // layouts too.
    final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
    return makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    // Returns true whatever the adapter reports, so ItemTouchHelper treats each move as done.
    adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    // Runs once per position swap during a drag, not once per drag.
    callback.call();
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    adapter.onItemDismiss(viewHolder.getAdapterPosition());
  }
}
