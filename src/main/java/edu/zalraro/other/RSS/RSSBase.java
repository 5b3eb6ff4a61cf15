/*
 * Holds the title, description, link, date and categories shared by a feed and its items; setters
 * are package-private, so code in this package fills them and outside callers only read.
 */
package edu.zalraro.other.RSS;

import android.net.Uri;

import java.util.ArrayList;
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
    // categoryAvg only sets the initial capacity; the list grows past it.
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

  void setPubDate(Date pubDate) {
    this.pubDate = pubDate;
  }

  void addCategory(String category) {
    categories.add(category);
  }
}
