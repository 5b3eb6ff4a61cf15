package edu.zalraro.other.RSS;

import android.net.Uri;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Maps element qNames to setters. Elements outside any <item> fill the feed; elements inside an
 * <item> fill that item.
 */
class RSSHandler extends DefaultHandler {

  /** Callback for setting the target of the value read from the <item> element. */
  private interface Setter {}

  /** Setter that is called with fully read character data from the <item> element. */
  private interface ContentSetter extends Setter {
    void set(String value);
  }

  /** Setter that is reads attributes from the element itself. */
  private interface AttributeSetter extends Setter {
    void set (Attributes attributes);
  }

  /** Name of the <item> element. */
  private static final String RSS_ITEM = "item";

  private StringBuilder buffer;

  private final RSSConfig config;

  /** Rss feed instance */
  final RSSFeed feed = new RSSFeed();

  /** RSS item instance. */
  RSSItem item;

  /**
   * Setter for the element most recently started; null for unmapped elements, <item> included.
   */
  private Setter setter;


  /** <title> element setter. Sets to {@link #item} if it exists, otherwise {@link #feed} */
  private final Setter SET_TITLE = (ContentSetter)  (value) -> {
    if (item == null) {
      feed.setTitle(value);
    } else {
      item.setTitle(value);
    }
  };

  /** <description> element setter. Sets to {@link #item} if it exists, otherwise {@link #feed} */
  private final Setter SET_DESCRIPTION = (ContentSetter)  (value) -> {
    if (item == null) {
      feed.setDescription(value);
    } else {
      item.setDescription(value);
    }
  };

  /** <content> element setter. Sets to {@link #item} only if it exists. */
  private final Setter SET_CONTENT = (ContentSetter)  (value) -> {
    // Content found outside an item is dropped.
    if (item != null) {
      item.setContent(value);
    }
  };

  /** <link> element setter. Sets to {@link #item} if it exists, otherwise {@link #feed} */
  private final Setter SET_LINK = (ContentSetter)  (value) -> {
    Uri link = Uri.parse(value);
    if (item == null) {
      feed.setLink(link);
    } else {
      item.setLink(link);
    }
  };

  /** <pubDate> element setter. Sets to {@link #item} if it exists, otherwise {@link #feed} */
  private final Setter SET_PUBDATE = (ContentSetter)  (value) -> {
    Date pubDate = Dates.parseRfc822(value);
    if (item == null) {
      feed.setPubDate(pubDate);
    } else {
      item.setPubDate(pubDate);
    }
  };

  /** <lastBuildDate> element setter. Sets to {@link #feed}. */
  private final Setter SET_LAST_BUILD_DATE = (ContentSetter)  (value) -> {
    // The date is parsed before the item check, so a malformed date throws RSSFault even inside an
    // item, where the value is then ignored.
    Date lastBuildDate = Dates.parseRfc822(value);
    if (item == null) {
      feed.setLastBuildDate(lastBuildDate);
    }
  };

  /** <ttl> element setter. Sets to {@link #feed}. */
  private final Setter SET_TTL = (ContentSetter)  (value) -> {
    // As with lastBuildDate, a bad number throws RSSFault even inside an item.
    Integer ttl = Integers.parseInteger(value);
    if (item == null) {
      feed.setTTL(ttl);
    }
  };

  /** <category> element setter. Sets to {@link #item} if it exists, otherwise {@link #feed} */
  private final Setter ADD_CATEGORY = (ContentSetter)  (value) -> {
    if (item == null) {
      feed.addCategory(value);
    } else {
      item.addCategory(value);
    }
  };

  /** <media:thumbnail> element setter. Adds to {@link #item} only if it exists. */
  private final Setter ADD_MEDIA_THUMBNAIL = (AttributeSetter) (attributes) -> {
    if (item == null) return;

    // A missing or empty height or width becomes -1. A thumbnail without a url is skipped.
    int height = MediaAttributes.intValue(attributes, "height", -1);
    int width = MediaAttributes.intValue(attributes, "width", -1);
    String url = MediaAttributes.stringValue(attributes, "url");
    if (url == null) return;

    item.addThumbnail(new MediaThumbnail(Uri.parse(url), height, width));
  };

  /** <enclosure> element setter. Sets to {@link #item} only if it exists. */
  private final Setter SET_ENCLOSURE = (AttributeSetter) (attributes) -> {
    if (item == null) return;

    String url = MediaAttributes.stringValue(attributes, "url");
    Integer length = MediaAttributes.intValue(attributes, "length");
    String mimetype = MediaAttributes.stringValue(attributes, "type");
    // All three attributes are required; if any is missing, the enclosure is skipped.
    if (url == null || length == null || mimetype == null) return;

    MediaEnclosure enclosure = new MediaEnclosure(Uri.parse(url), length.intValue(), mimetype);
    item.setEnclosure(enclosure);
  };
  
  private final Map<String, Setter> setters;

  RSSHandler(RSSConfig config) {
    this.config = config;
    setters = new HashMap<String, Setter>(16);
    // Keys are qNames, so prefixed elements match only with these exact prefixes, such as
    // content:encoded.
    setters.put("title", SET_TITLE);
    setters.put("description", SET_DESCRIPTION);
    setters.put("content:encoded", SET_CONTENT);
    setters.put("link", SET_LINK);
    setters.put("category", ADD_CATEGORY);
    setters.put("pubDate", SET_PUBDATE);
    setters.put("media:thumbnail", ADD_MEDIA_THUMBNAIL);
    setters.put("lastBuildDate", SET_LAST_BUILD_DATE);
    setters.put("ttl", SET_TTL);
    setters.put("enclosure", SET_ENCLOSURE);
  }

  RSSFeed feed() {
    return this.feed;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    // Overwritten on every start tag, and set to null for unmapped ones.
    setter = setters.get(qName);
    if (setter == null) {
      if (RSS_ITEM.equals(qName)) {
        // From here until </item>, mapped elements write to this item.
        item = new RSSItem(config.categoryAvg, config.thumbnailAvg);
      }
    } else if (setter instanceof AttributeSetter) {
      ((AttributeSetter)setter).set(attributes);
    } else { // it is the content setter
      // Each element gets a fresh buffer, so earlier text is not carried over.
      buffer = new StringBuilder();
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    // The value is set on the closing tag because characters() may deliver the text in several
    // chunks.
    if (isBuffering()) {
      ((ContentSetter)setter).set(buffer.toString());
      // Clearing the buffer stops later text from being appended to this value.
      buffer = null;
    } else if (RSS_ITEM.equals(qName)) {
      feed.addItem(item);
      // Returns to feed-level context, so later elements set feed fields again.
      item = null;
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    // Text outside mapped content elements is dropped.
    if (isBuffering()) buffer.append(ch, start, length);
  }
  
  boolean isBuffering() {
    // A buffer is only created for content setters, so attribute-only elements never buffer.
    return (buffer != null && setter != null);
  }
}
