package edu.zalraro.other.RSS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RSSItem extends RSSBase {

  // List for thumbnail references since there may be more than one per item.
  private final List<MediaThumbnail> thumbnails;

  private MediaEnclosure enclosure;

  // Entire content as string
  private String content;

  /** Don't allow default instantiation of this class. */
  RSSItem(byte categoryAvg, byte thumbnailAvg) {
    super(categoryAvg);
    this.thumbnails = new ArrayList<MediaThumbnail>(thumbnailAvg);
  }

  void addThumbnail(MediaThumbnail thumbnail) {
    thumbnails.add(thumbnail);
  }
  
  public List<MediaThumbnail> getThumbnails() {
    // Read-only view; thumbnails keep document order.
    return Collections.unmodifiableList(this.thumbnails);
  }

  public String getContent() {
    return content;
  }

  void setContent(String content) {
    this.content = content;
  }

  public MediaEnclosure getEnclosure() {
    return enclosure;
  }

  void setEnclosure(MediaEnclosure enclosure) {
    // A later <enclosure> replaces any earlier one.
    this.enclosure = enclosure;
  }
}
