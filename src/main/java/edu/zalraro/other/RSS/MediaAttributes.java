package edu.zalraro.other.RSS;

import org.xml.sax.Attributes;

/** Static utility methods for working with Media Content attibutes. */
final class MediaAttributes {

  // Do not allow instantiation of this class.
  private MediaAttributes() {}

  static String stringValue(Attributes attributes, String name) {
    return attributes.getValue(name);
  }
  
  /**
   * Missing or empty gives defaultInt. Malformed text throws NumberFormatException, not RSSFault.
   */
  static int intValue(Attributes attributes, String name, int defaultInt) {
    String value = stringValue(attributes, name);
    if (value == null || value.isEmpty()) return defaultInt;
    return Integer.parseInt(value);
  }

  /**
   * Missing or empty gives null; malformed text throws RSSFault.
   */
  static Integer intValue(Attributes attributes, String name) {
    String value = stringValue(attributes, name);
    if (value == null || value.isEmpty()) return null;
    return Integers.parseInteger(value);
  }
}
