/*
 * Callbacks a list adapter implements to apply drag reorders and swipe dismissals.
 */
package melrolio.suamusicaapp.utils.helper.touch;

public interface ItemTouchHelperAdapter {
  boolean onItemMove(int fromPosition, int toPosition);

  void onItemDismiss(int position);
}
