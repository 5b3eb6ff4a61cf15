/*
 * Downloads a feed with one HTTP GET and hands the body to a pluggable parser, by default an
 * RSSParser on a fresh RSSConfig. A status other than 200 becomes an RSSReaderException with that
 * code and message, and any IOException is rethrown wrapped in RSSFault.
 */
package edu.zalraro.other.RSS;

import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RSSReader implements Closeable {

    private final RSSParserSPI parser;

    public RSSReader(RSSParserSPI parser) {
        this.parser = parser;
    }

    public RSSReader(RSSConfig config) {
        this(new RSSParser(config));
    }

    public RSSReader() {
        this(new RSSParser(new RSSConfig()));
    }

    public RSSFeed load(String url) throws RSSReaderException {
        InputStream in = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RSSReaderException(connection.getResponseCode(), connection.getResponseMessage());
            }
            in = connection.getInputStream();
            RSSFeed feed = parser.parse(in);

            // A feed that has no link of its own gets the requested URL, so it still points back
            // to its source.
            if (feed.getLink() == null) {
                feed.setLink(Uri.parse(url));
            }

            return feed;
        } catch (IOException ex) {
            throw new RSSFault(ex);
        } finally {
            Resources.closeQuietly(in);
        }
    }

    @Deprecated
    @Override
    public void close() {
        // nothing to do here
    }

}
