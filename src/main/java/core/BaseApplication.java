/*
 * Keeps the running Application in a static field, set in onCreate before the initialize hook, so
 * isDebugMode already works inside initialize and gives false before onCreate.
 */
package core;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public abstract class BaseApplication extends Application {
  private static BaseApplication instance=null;

  public abstract void initialize();

  @Override
  public void onCreate() {
    super.onCreate();
    instance=this;
    initialize();
  }

  /**
   * The app is debuggable (a debug build).
   */
  public static boolean isDebugMode() {
    return instance!=null&&(instance.getApplicationInfo().flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
  }
}
