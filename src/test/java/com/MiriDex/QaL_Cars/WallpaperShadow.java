// Host fix for the tests: Robolectric's wallpaper shadow serves no drawable; this one serves the
// bitmap that was set, as a device does.
package com.MiriDex.QaL_Cars;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class WallpaperShadow extends ShadowWallpaperManager {
	@Implementation
	protected Drawable getDrawable() {
		return new BitmapDrawable(getBitmap(WallpaperManager.FLAG_SYSTEM));
	}
}
