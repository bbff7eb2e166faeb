/*
 * Gives a view a press effect. On touch-down the animated view shrinks to 95% of its scale and its
 * Z translation changes. On release or cancel it animates back, and each animation lasts 200 ms.
 * The effect is attached only on Lollipop and later; on older versions the method does nothing.
 */
package melrolio.suamusicaapp.utils.helper;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimationsHelper {

  public static void setPressFeedback(View target, View animatedView, boolean dynamic) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      float defaultElevation = animatedView.getElevation();
      final float defaultX = animatedView.getScaleX();
      final float defaultY = animatedView.getScaleY();
      float pressedElevation = 0;
      // With dynamic, the pressed depth is triple the resting elevation, so 4 becomes 12;
      // otherwise pressing drops the depth to 0.
      if (dynamic) {
        pressedElevation = defaultElevation * 3;
      }
      // The resting depth moves from elevation into translationZ, so the animations change depth
      // through translationZ alone.
      animatedView.setElevation(0);
      animatedView.setTranslationZ(defaultElevation);

      final float finalPressedElevation = pressedElevation;

      // Replaces any touch listener already set on target.
      target.setOnTouchListener((v, event) -> {
        switch (event.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            animateElevation(animatedView, finalPressedElevation, defaultX * .95f, defaultY * .95f);
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            animateElevation(animatedView, defaultElevation, defaultX, defaultY);
            break;
        }
        // Returning false leaves the event unconsumed, so the target's own touch and click
        // handling still runs.
        return false;
      });
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static ViewPropertyAnimator animateElevation(View animatedView, float elevation, float scaleX, float scaleY) {

    return animatedView
        .animate()
        .translationZ(elevation)
        .scaleX(scaleX)
        .scaleY(scaleY)
        .setDuration(200)
        .setStartDelay(0);
  }
}
