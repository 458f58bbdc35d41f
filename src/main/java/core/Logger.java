package core;

import android.util.Log;

/**
 * The one log of the libraries and the app. Lines go to android.util.Log, and to the
 * ErrorReporter once it is started.
 */
final public class Logger {
  static ErrorReporter reporter=null;

  public static void log(Object tag, String message) {
    logTagged(Log.INFO, tagOf(tag), message);
  }

  public static void log(int level, Object tag, String message) {
    logTagged(level, tagOf(tag), message);
  }

  public static void logTagged(int level, String tag, String message) {
    // Levels below Log.VERBOSE (the libraries pass -1) are debug lines.
    Log.println(level<Log.VERBOSE?Log.DEBUG:level, tag, message);
    if(reporter!=null)
      reporter.record(tag.trim()+": "+message);
  }

  private static String tagOf(Object tag) {
    if(tag instanceof String)
      return (String) tag;
    if(tag instanceof Class)
      return ((Class) tag).getSimpleName();
    return tag.getClass().getSimpleName();
  }
}
