package edu.zalraro.other.RSS;

import java.io.Closeable;
import java.io.IOException;

/** Static utility methods for releasing resources. */
final class Resources {

  // Do not allow instantiation of this class.
  private Resources() {}

  /** Closes the resource, if any, ignoring any IOException. */
  static void closeQuietly(Closeable closeable) {
    if (closeable == null) return;
    try {
      closeable.close();
    } catch (IOException e) {
      // nothing to do here
    }
  }
}
