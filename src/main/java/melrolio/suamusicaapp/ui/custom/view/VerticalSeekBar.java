/*
 * Shows a seek bar vertically by swapping width and height when measuring and sizing, then
 * rotating the canvas by -90 degrees so the horizontal bar is drawn from bottom to top.
 * onTouchEvent maps the vertical touch position to progress, and setProgress re-runs size handling
 * after each change.
 */
package melrolio.suamusicaapp.ui.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import timber.log.Timber;

public class VerticalSeekBar extends AppCompatSeekBar {

  public VerticalSeekBar(final Context context) {
    super(context);
  }

  public VerticalSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public VerticalSeekBar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(h, w, oldh, oldw);
  }

  @Override
  protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    // super measured with the specs swapped, so its results are swapped back before being reported
    // to the parent.
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    canvas.rotate(-90);
    // The rotation moves the drawing out of the view's bounds, and shifting it by the height
    // brings it back in.
    canvas.translate(-getHeight(), 0);

    super.onDraw(canvas);
  }

  @Override
  public synchronized void setProgress(final int progress) {
    super.setProgress(progress);
    // Re-running the size handling makes the parent class recompute the thumb position for the new
    // value.
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    if (!isEnabled())
      return false;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_MOVE:
        // The top edge maps to max and the bottom edge to 0; for example, with max 100 and height
        // 200, a touch at y 50 gives 100 - 25 = 75.
        setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
        Timber.d("Progress: " + getProgress());
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;
    }
    return true;
  }
}
