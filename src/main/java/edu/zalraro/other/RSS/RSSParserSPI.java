/*
 * Declares the parser contract that RSSReader uses: one call turns a response body stream into an
 * RSSFeed.
 */
package edu.zalraro.other.RSS;

import java.io.InputStream;

public interface RSSParserSPI {

    public RSSFeed parse(InputStream stream);

}
