/*
 * Forwards each activity lifecycle callback to an abstract app hook after the platform's own
 * handling, tracks whether the activity is resumed and whether an options menu is open, and runs a
 * redraw loop. The loop posts a runnable on a main-thread Handler that invalidates the content
 * frame and reposts itself every 33 ms; resumeLoop starts it and pauseLoop stops it, independently
 * of resume and pause.
 */
package core;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;

/**
 * Turns the activity's callbacks into the app's hooks and runs the frame loop that redraws the
 * content view.
 */
public abstract class BaseActivity extends Activity {
  public int state=0;
  public int specialMode=0;
  public long frameMillis=0;
  public float frameSeconds=0;
  public long lastFrameTime=System.currentTimeMillis();

  /**
   * About 30 frames a second.
   */
  private static final long FRAME_DELAY=33;

  /**
   * Set true in onResume and false in onPause, each before the hook runs, so a hook already reads
   * the new value.
   */
  private boolean active=false;
  private boolean looping=false;
  private boolean menuOpened=false;
  private final Handler handler=new Handler(Looper.getMainLooper());

  /**
   * Each run schedules the next, so the chain lasts until looping is false or pauseLoop removes
   * the pending post.
   */
  private final Runnable frame=new Runnable() {
    @Override
    public void run() {
      // Returns without reposting, which ends the chain.
      if(!looping)
        return;
      findViewById(android.R.id.content).invalidate();
      handler.postDelayed(this, FRAME_DELAY);
    }
  };

  public abstract void onCreateApp();

  public abstract void onStartApp();

  public abstract void onResumeApp();

  public abstract void onPauseApp();

  public abstract void onStopApp();

  public abstract void onRestartApp();

  public abstract void onDestroyApp();

  public abstract void onOrientationChanged(Configuration newConfig);

  /**
   * type 0 = key down.
   */
  public abstract boolean onKeyEvent(byte type, int keyCode);

  /**
   * The content view's size changed.
   */
  public abstract void onLayoutChanged();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onCreateApp();
  }

  @Override
  protected void onStart() {
    super.onStart();
    onStartApp();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    onRestartApp();
  }

  @Override
  protected void onResume() {
    super.onResume();
    active=true;
    onResumeApp();
  }

  @Override
  protected void onPause() {
    super.onPause();
    active=false;
    onPauseApp();
  }

  @Override
  protected void onStop() {
    super.onStop();
    onStopApp();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    onDestroyApp();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    onOrientationChanged(newConfig);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hook sees every key-down, Back included, before Back is consumed.
    onKeyEvent((byte) 0, keyCode);
    // Back is the app's own: it closes a dialog or exits, so the activity does not finish on its
    // own as well.
    if(keyCode==KeyEvent.KEYCODE_BACK)
      return true;
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    menuOpened=true;
    return super.onMenuOpened(featureId, menu);
  }

  @Override
  public void onPanelClosed(int featureId, Menu menu) {
    menuOpened=false;
    super.onPanelClosed(featureId, menu);
  }

  public final boolean isMenuOpenedByApp() {
    return menuOpened;
  }

  public final void pauseLoop() {
    looping=false;
    handler.removeCallbacks(frame);
  }

  public final void resumeLoop() {
    // A second post while looping would start a second chain and double the redraw rate.
    if(looping)
      return;
    looping=true;
    // Restarts here so it does not keep a time from before the pause.
    lastFrameTime=System.currentTimeMillis();
    handler.post(frame);
  }

  /**
   * Between resume and pause.
   */
  public final boolean isActive() {
    return active;
  }

  public final int readOrientation() {
    return getResources().getConfiguration().orientation;
  }
}
