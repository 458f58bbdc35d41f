// Stand-in for the ad service's banner size type; the ad service itself is not rebuilt here.
package com.google.ads;

public final class d_2 {
  /**
   * The banner size the app asks for.
   */
  public static final d_2 a=new d_2();
}
