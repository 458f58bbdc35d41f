// Stand-in for the ad service's banner listener; the app implements it with no method of its own.
package ads;

public interface AdBannerListener {
}
