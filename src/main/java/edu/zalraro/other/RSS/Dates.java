package edu.zalraro.other.RSS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Static utility methods for working with dates. */
final class Dates {

  // Thu, 1 Jan 1970 00:00:00 +0000
  private static final SimpleDateFormat RFC822 =
      new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

  // Do not allow instantiation of this class.
  private Dates() {}


  /**
   * Parses text such as "Thu, 01 Jan 1970 00:00:00 +0000". Malformed text throws an unchecked
   * RSSFault. Synchronized, because feeds read on several threads share the one formatter.
   */
  static synchronized Date parseRfc822(String dateString) {
    try {
      return RFC822.parse(dateString);
    } catch (ParseException pe) {
      throw new RSSFault(pe);
    }
  }
}
