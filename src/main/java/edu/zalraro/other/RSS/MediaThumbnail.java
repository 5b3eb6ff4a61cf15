package edu.zalraro.other.RSS;

import android.net.Uri;

/** A <media:thumbnail>; -1 for a height or width the feed does not give. */
public class MediaThumbnail {

  private final Uri url;
  private final int height;
  private final int width;

  MediaThumbnail(Uri url, int height, int width) {
    this.url = url;
    this.height = height;
    this.width = width;
  }
}
