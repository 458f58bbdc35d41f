/*
 * Names a Configuration orientation constant as portrait or landscape; any other value gives
 * undefined.
 */
package core;

import android.content.res.Configuration;

final public class DeviceInfo {
  public static String orientationName(int orientation) {
    switch(orientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        return "portrait";
      case Configuration.ORIENTATION_LANDSCAPE:
        return "landscape";
      default:
        return "undefined";
    }
  }
}
