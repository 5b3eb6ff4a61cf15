package edu.zalraro.other.RSS;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Fields common to a feed and its items. */
public class RSSBase {

  private final List<String> categories;

  private String title;
  private String description;
  private Uri link;
  private Date pubDate;

  RSSBase(byte categoryAvg) {
    categories = new ArrayList<String>(categoryAvg);
  }

  public String getTitle() {
    return title;
  }

  void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  void setDescription(String description) {
    this.description = description;
  }

  public Uri getLink() {
    return link;
  }

  void setLink(Uri link) {
    this.link = link;
  }

  public Date getPubDate() {
    return pubDate;
  }

  void setPubDate(Date pubDate) {
    this.pubDate = pubDate;
  }

  public List<String> getCategories() {
    // Read-only view; categories keep document order.
    return Collections.unmodifiableList(categories);
  }

  void addCategory(String category) {
    categories.add(category);
  }
}
