/*
 * Represents a parsed RSS channel. It extends RSSBase with the feed's items, lastBuildDate and
 * ttl. These are set only from inside the package while parsing, and callers get a read-only view
 * of the items.
 */
package edu.zalraro.other.RSS;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RSSFeed extends RSSBase {

  private final List<RSSItem> items = new LinkedList<RSSItem>();

  private Integer ttl;
  private Date lastBuildDate;
  
  // Do not allow default instantiation this class.
  RSSFeed() {
    super((byte) 3);
  }

  public List<RSSItem> getItems() {
    // Returns a read-only view over the live list, so items added later still appear in it.
    return Collections.unmodifiableList(items);
  }
  
  void addItem(RSSItem item) {
    items.add(item);
  }

  // RSS 2.0 Spec - <lastBuildDate>
  void setLastBuildDate(Date lastBuildDate) {
    this.lastBuildDate = lastBuildDate;
  }

  public Date getLastBuildDate() {
    return lastBuildDate;
  }

  // RSS 2.0 Spec - <ttl>
  void setTTL(Integer ttl) {
    this.ttl = ttl;
  }
  
  /**
   * Returns null when no channel-level ttl value was set.
   */
  public Integer getTTL() {
    return ttl;
  }
}
