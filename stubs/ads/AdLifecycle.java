// Stand-in for the ad service's lifecycle hook: pauses and resumes nothing.
package ads;

public final class AdLifecycle {
  public void attach(AdManager manager) {
  }

  public void pause() {
  }

  public void resume() {
  }
}
