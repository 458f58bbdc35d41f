package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import core.ScaleUtil;

/**
 * Decodes bitmaps at their own pixel size and scales them by a ScaleUtil mode (100: as is).
 */
final public class BitmapLoader {
  private static BitmapLoader instance=null;

  public static BitmapLoader getInstance() {
    if(instance==null)
      instance=new BitmapLoader();
    return instance;
  }

  private BitmapLoader() {
  }

  public Bitmap loadResource(Context context, int resId, int mode) {
    BitmapFactory.Options options=new BitmapFactory.Options();
    // No density scaling: the drawable keeps the pixel size it was made with.
    options.inScaled=false;
    return scale(BitmapFactory.decodeResource(context.getResources(), resId, options), mode);
  }

  public Bitmap loadBitmap(Context context, int resId, int mode) {
    return loadResource(context, resId, mode);
  }

  /**
   * The file at path if it exists, else the packaged drawable; both scaled with mode 3.
   */
  public Bitmap loadBitmap(Context context, String path, int resId) {
    if(new File(path).isFile())
      return scale(BitmapFactory.decodeFile(path), 3);
    return loadResource(context, resId, 3);
  }

  private static Bitmap scale(Bitmap bitmap, int mode) {
    // At least 1 px, so a thin side piece survives a scale below 1.
    int w=Math.max(1, (int) ScaleUtil.scaleX(bitmap.getWidth(), mode));
    int h=Math.max(1, (int) ScaleUtil.scaleY(bitmap.getHeight(), mode));
    if(w==bitmap.getWidth()&&h==bitmap.getHeight())
      return bitmap;
    return Bitmap.createScaledBitmap(bitmap, w, h, true);
  }
}
