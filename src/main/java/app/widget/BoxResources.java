/*
 * Loads the bitmaps used to draw framed boxes and buttons into static fields shared within the
 * package. Each loader asks BitmapLoader for a PNG under the given resource folder and passes the
 * matching packaged drawable id with it. A null or missing folder is only logged, and loading goes
 * ahead. The fields stay null until the matching load method has run, so it must be called before
 * anything draws with them.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;

import bitmap.BitmapLoader;
import storage.files.ResourceFiles;
import core.Logger;

import com.MiriDex.QaL_Cars.R;

final public class BoxResources {
  /**
   * MB_Frame bitmaps for the frame sides, center and corners
   */
  static Bitmap frameLeft=null, frameRight=null, frameUp=null, frameDown=null, frameCenter=null;
  /**
   * Corner pieces are named by horizontal side, then vertical side, matching the file suffixes (rd
   * is right-down, lu is left-up).
   */
  static Bitmap frameRightDown=null, frameRightUp=null, frameLeftDown=null, frameLeftUp=null;

  public static void loadFrameBitmaps(Context context, String resFolder) {
    // The existence check only produces a warning, and every bitmap below is still requested
    // whatever its result.
    if(resFolder==null||!ResourceFiles.exists(null, resFolder)) {
      Logger.logTagged(3,"  MB_Res", " Resource folder : "+resFolder+" doesn't exist.");
      // Concatenating a null folder would give the same "null/..." paths, so loading never sees a
      // null prefix.
      if(resFolder==null)
        resFolder="null";
    }
    BitmapLoader bl=BitmapLoader.getInstance();
    frameLeft=bl.loadBitmap(context, resFolder+"/mb_l.png",R.drawable.mb_l);
    frameRight=bl.loadBitmap(context, resFolder+"/mb_r.png",R.drawable.mb_r);
    frameUp=bl.loadBitmap(context, resFolder+"/mb_u.png",R.drawable.mb_u);
    frameDown=bl.loadBitmap(context, resFolder+"/mb_d.png",R.drawable.mb_d);
    frameCenter=bl.loadBitmap(context, resFolder+"/mb_c.png",R.drawable.mb_c);
    frameRightDown=bl.loadBitmap(context, resFolder+"/mb_rd.png",R.drawable.mb_rd);
    frameRightUp=bl.loadBitmap(context, resFolder+"/mb_ru.png",R.drawable.mb_ru);
    frameLeftDown=bl.loadBitmap(context, resFolder+"/mb_ld.png",R.drawable.mb_ld);
    frameLeftUp=bl.loadBitmap(context, resFolder+"/mb_lu.png",R.drawable.mb_lu);
  }

  /**
   * MB_Button Resource Bitmaps
   */
  static Bitmap buttonUpLeft=null;
  static Bitmap buttonUpCenter=null;
  static Bitmap buttonUpRight=null;
  static Bitmap buttonDownLeft=null;
  static Bitmap buttonDownCenter=null;
  static Bitmap buttonDownRight=null;

  public static void loadButtonBitmaps(Context context, String resFolder) {
    // Same folder check as loadFrameBitmaps: a missing folder is logged and loading continues.
    if(resFolder==null||!ResourceFiles.exists(null, resFolder)) {
      Logger.logTagged(3,"  MB_Res", " Resource folder : "+resFolder+" doesn't exist.");
      if(resFolder==null)
        resFolder="null";
    }
    BitmapLoader bl=BitmapLoader.getInstance();
    // The bd_ files fill the buttonDown fields and the bu_ files fill the buttonUp fields, each
    // with a left, center and right piece.
    buttonDownLeft=bl.loadBitmap(context, resFolder+"/bd_l.png",R.drawable.bd_l);
    buttonDownRight=bl.loadBitmap(context, resFolder+"/bd_r.png",R.drawable.bd_r);
    buttonDownCenter=bl.loadBitmap(context, resFolder+"/bd_c.png",R.drawable.bd_c);
    buttonUpLeft=bl.loadBitmap(context, resFolder+"/bu_l.png",R.drawable.bu_l);
    buttonUpRight=bl.loadBitmap(context, resFolder+"/bu_r.png",R.drawable.bu_r);
    buttonUpCenter=bl.loadBitmap(context, resFolder+"/bu_c.png",R.drawable.bu_c);
  }
}
