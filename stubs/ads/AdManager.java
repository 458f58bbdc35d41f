// Stand-in for the ad service's manager: it serves no ads, it only keeps whether an ad is showing.
package ads;

import android.app.Activity;

import com.google.ads.AdSize;

public final class AdManager {
  public static String[] testDevices={};

  /**
   * Whether the app asked for an ad to show (show) and has not dismissed it since.
   */
  public boolean showing=false;

  public AdManager(Activity activity, AdSize size, String unitId, String[] testDevices) {
  }

  public void setKeywords(String[] keywords) {
  }

  public void show() {
    showing=true;
  }

  public void dismiss() {
    showing=false;
  }
}
