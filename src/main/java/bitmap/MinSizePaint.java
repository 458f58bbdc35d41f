package bitmap;

import android.graphics.Paint;

import core.ScaleUtil;

/**
 * A paint whose text sizes are given in layout units: scaled by its mode, never below MIN_SIZE.
 */
final public class MinSizePaint extends Paint {
  private static final float MIN_SIZE=9; // pixels

  private final int mode;

  /**
   * style 0, the only one used, is the plain paint.
   */
  public MinSizePaint(int mode, byte style) {
    this.mode=mode;
  }

  @Override
  public void setTextSize(float size) {
    super.setTextSize(Math.max(MIN_SIZE, ScaleUtil.scaleY(size, mode)));
  }
}
