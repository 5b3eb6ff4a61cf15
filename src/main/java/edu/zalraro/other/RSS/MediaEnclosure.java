package edu.zalraro.other.RSS;

import android.net.Uri;

/** An <enclosure>: url, length in bytes and MIME type. */
public class MediaEnclosure {

  private final Uri url;
  private final int length;
  private final String mimeType;

  MediaEnclosure(Uri url, int length, String mimeType) {
    this.url = url;
    this.length = length;
    this.mimeType = mimeType;
  }
}
