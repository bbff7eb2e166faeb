/*
 * Makes an image view rock back and forth while it is visible, as a loading indicator. The
 * rotation cycles forward to 80 degrees, back to 0, to -80, back to 0 and around again, with each
 * leg lasting 400 ms and its end action starting the next leg. onDraw starts the cycle whenever
 * the view is drawn visible and stops it otherwise, and the animating flag keeps repeated draws
 * from restarting it.
 */
package melrolio.suamusicaapp.ui.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class LogoProgress extends AppCompatImageView {
  private ViewPropertyAnimator rotationAnimator;
  /**
   * True from the moment startAnimation starts the animator until stopAnimation runs; it stops the
   * animation from restarting on every redraw.
   */
  private boolean animating = false;

  public LogoProgress(Context context) {
    super(context);
  }

  public LogoProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LogoProgress(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only builds the animator; startAnimation starts it on each start, while later cycles come
   * back here from rotateBackward.
   */
  private void rotateForward() {
    rotationAnimator = animate()
        .rotation(80)
        .setDuration(400)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .withEndAction(new Runnable() {
          @Override
          public void run() {
            rotateToCenter(new Runnable() {
              @Override
              public void run() {
                rotateBackward();
              }
            });
          }
        });
  }

  /**
   * The shared return leg to 0 degrees; the action passed in decides which side comes next, so the
   * two outer legs alternate.
   */
  private void rotateToCenter(Runnable action) {
    animate().rotation(0)
        .setDuration(400)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .withEndAction(action)
        .start();
  }

  private void rotateBackward() {
    animate().rotation(-80)
        .setDuration(400)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .withEndAction(new Runnable() {
          @Override
          public void run() {
            rotateToCenter(new Runnable() {
              @Override
              public void run() {
                rotateForward();
              }
            });
          }
        })
        .start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // onDraw runs on every redraw, so startAnimation is reached often; the animating flag turns
    // the repeat calls into no-ops.
    if (getVisibility() == View.VISIBLE) {
      startAnimation();
    } else {
      stopAnimation();
    }
  }

  public void startAnimation() {
    // withEndAction needs API 16, so below Jelly Bean nothing starts and the logo stays still.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
      if (rotationAnimator == null) {
        rotateForward();
      }
      if (!animating) {
        rotationAnimator.start();
        animating = true;
      }
    }
  }

  public void stopAnimation() {
    // Acts only after a start. It drops the animator so that the next start rebuilds it through
    // rotateForward and begins from the forward leg.
    if (animating) {
      rotationAnimator.cancel();
      rotationAnimator = null;
      animating = false;
    }
  }
}
