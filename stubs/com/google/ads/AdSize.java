// Stand-in for the ad service's banner size type; the ad service itself is not rebuilt here.
package com.google.ads;

public final class AdSize {
  /**
   * The banner size the app asks for.
   */
  public static final AdSize BANNER=new AdSize();
}
