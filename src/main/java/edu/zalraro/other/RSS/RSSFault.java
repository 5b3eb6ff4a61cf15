/*
 * Unchecked counterpart of RSSException; the date and integer parsers wrap their parse errors in
 * it.
 */
package edu.zalraro.other.RSS;

public class RSSFault extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public RSSFault(String message) { super(message); }

  public RSSFault(Throwable cause) { super(cause); }

  public RSSFault(String message, Throwable cause) { super(message, cause); }
}
