/*
 * Draws random indices 0..3 from one Random shared by all callers.
 */
package util;

import java.util.Random;

final public class RandomSource {
  private static final Random random=new Random();

  /**
   * A random index 0..3.
   */
  public static int nextIndex() {
    return random.nextInt(4);
  }
}
