package melrolio.suamusicaapp.utils.helper;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimationsHelper {

  public static void setPressFeedback(View target, View animate, boolean dynamic) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      float defaultElevation = animate.getElevation();
      final float defaultX = animate.getScaleX();
      final float defaultY = animate.getScaleY();
      float pressedElevation = 0;
      if (dynamic) {
        pressedElevation = defaultElevation * 3;
      }
      animate.setElevation(0);
      animate.setTranslationZ(defaultElevation);

      final float finalPressedElevation = pressedElevation;

      target.setOnTouchListener((v, event) -> {
        switch (event.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            animateElevation(animate, finalPressedElevation, defaultX * .95f, defaultY * .95f);
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            animateElevation(animate, defaultElevation, defaultX, defaultY);
            break;
        }
        return false;
      });
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static ViewPropertyAnimator animateElevation(View animate, float elevation, float defaultX, float defaultY) {

    return animate
        .animate()
        .translationZ(elevation)
        .scaleX(defaultX)
        .scaleY(defaultY)
        .setDuration(200)
        .setStartDelay(0);
  }
}
