package core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Records logged lines and uncaught exceptions in debug builds; LogConsole shows them.
 */
final public class ErrorReporter {
  private ArrayList<String> lines=null;

  public void init() {
    lines=new ArrayList<String>();
  }

  /**
   * Records an uncaught exception, then hands it on to the handler installed before.
   */
  public void install() {
    final Thread.UncaughtExceptionHandler previous=Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable error) {
        StringWriter trace=new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        record(trace.toString());
        if(previous!=null)
          previous.uncaughtException(thread, error);
      }
    });
  }

  /**
   * From now on, every line logged through Logger is recorded too.
   */
  public void start() {
    Logger.reporter=this;
  }

  synchronized void record(String line) {
    lines.add(line);
  }

  public synchronized String[] getLines() {
    return lines.toArray(new String[lines.size()]);
  }
}
