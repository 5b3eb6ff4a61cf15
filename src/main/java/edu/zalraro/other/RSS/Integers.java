package edu.zalraro.other.RSS;

/** Static utility methods for working with Integers. */
final class Integers {

  // Do not allow instantiation of this class.
  private Integers() {}

  /**
   * NumberFormatException, including the one for null input, is rethrown as RSSFault.
   */
  static Integer parseInteger(String intString) {
    try {
      return Integer.valueOf(intString);
    } catch (NumberFormatException nfe) {
      throw new RSSFault(nfe);
    }
  }

}
