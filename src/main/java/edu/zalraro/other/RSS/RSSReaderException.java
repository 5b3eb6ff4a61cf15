/*
 * Adds an int status to RSSException; RSSReader.load fills it with the HTTP response code when the
 * reply isn't 200.
 */
package edu.zalraro.other.RSS;

public class RSSReaderException extends RSSException {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed at construction by all three constructors.
     */
    private final int status;

    public RSSReaderException(int status, String message) {
        super(message);
        this.status = status;
    }

    public RSSReaderException(int status, Throwable cause) {
        super(cause);
        this.status = status;
    }

    public RSSReaderException(int status, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
