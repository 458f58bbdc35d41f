package core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Scales layout units to pixels. The layout frame is 320x480 in portrait and 480x320 in landscape.
 * Modes: 0 scales each axis by its own factor, 3 scales both by the smaller one, any other (100)
 * leaves the value as it is.
 */
final public class ScaleUtil {
  private static float screenWidth=320, screenHeight=480;
  private static boolean landscape=false;

  public static void init(Context context) {
    DisplayMetrics metrics=context.getResources().getDisplayMetrics();
    screenWidth=metrics.widthPixels;
    screenHeight=metrics.heightPixels;
    setOrientation(context.getResources().getConfiguration().orientation);
  }

  public static void setOrientation(int orientation) {
    landscape=orientation==Configuration.ORIENTATION_LANDSCAPE;
  }

  public static boolean isLandscape() {
    return landscape;
  }

  private static float factorX() {
    return screenWidth/(landscape?480:320);
  }

  private static float factorY() {
    return screenHeight/(landscape?320:480);
  }

  public static float scaleX(float value, int mode) {
    switch(mode) {
      case 0:
        return value*factorX();
      case 3:
        return value*Math.min(factorX(), factorY());
      default:
        return value;
    }
  }

  public static float scaleY(float value, int mode) {
    switch(mode) {
      case 0:
        return value*factorY();
      case 3:
        return value*Math.min(factorX(), factorY());
      default:
        return value;
    }
  }

  public static float unscaleX(float pixels) {
    return pixels/factorX();
  }

  public static float unscaleY(float pixels) {
    return pixels/factorY();
  }

  public static float scaleHorizontal(float value) {
    return scaleX(value, 0);
  }

  public static float scaleVertical(float value) {
    return scaleY(value, 0);
  }

  /**
   * A height in portrait, whatever the orientation now: the longer side spans 480.
   */
  public static float scaleHeightPortrait(float value) {
    return value*Math.max(screenWidth, screenHeight)/480;
  }

  public static float scaleHeightLandscape(float value) {
    return value*Math.min(screenWidth, screenHeight)/320;
  }
}
