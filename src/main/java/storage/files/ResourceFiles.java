package storage.files;

import android.content.Context;

import java.io.File;

final public class ResourceFiles {
  /**
   * Whether the folder exists on the file system; the context is not needed for that.
   */
  public static boolean exists(Context context, String folder) {
    return new File(folder).isDirectory();
  }
}
