/*
 * Checked exception for RSS failures, with constructors for a message, a cause, or both.
 */
package edu.zalraro.other.RSS;

public class RSSException extends Exception {
  private static final long serialVersionUID = 1L;

  public RSSException(String message) {
    super(message);
  }

  public RSSException(Throwable cause) {
    super(cause);
  }

  public RSSException(String message, Throwable cause) {
    super(message, cause);
  }
}
