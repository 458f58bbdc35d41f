// Stand-in for the ad service's banner: an empty view of the size it is given, taking no room.
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class AdBanner {
  private final View view;

  public AdBanner(Activity activity, AdManager manager, int width, int height, AdBannerListener listener) {
    view=new View(activity);
    view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
  }

  public View getView() {
    return view;
  }

  public void update() {
  }

  public void destroy() {
  }

  /**
   * How far the layout moves down for the banner: no banner takes room here.
   */
  public int offsetFor(int height) {
    return 0;
  }
}
