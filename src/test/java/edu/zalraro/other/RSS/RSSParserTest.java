package edu.zalraro.other.RSS;

import edu.zalraro.UOMATestBase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** RSSReader/RSSParser/RSSHandler: feed versus item fields, media, errors. */
public class RSSParserTest extends UOMATestBase {

    private static RSSFeed parse(String channel) {
        // The media and content prefixes are bound so that thumbnail and encoded-content elements
        // parse. Only the channel body changes between tests.
        String xml = "<rss xmlns:media=\"m\" xmlns:content=\"c\"><channel>" + channel + "</channel></rss>";
        return new RSSParser(new RSSConfig()).parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readerLoadsFeedAndItems() throws Exception {
        RSSFeed feed = new RSSReader().load(server.baseUrl() + "/rss/campus-news.xml");
        assertEquals("Campus News", feed.getTitle());
        assertEquals("News from around campus", feed.getDescription());
        assertEquals("https://news.zalraro.edu/", feed.getLink().toString());
        assertEquals(1765908000000L, feed.getLastBuildDate().getTime());
        List<RSSItem> items = feed.getItems();
        assertEquals(3, items.size());
        RSSItem first = items.get(0);
        assertEquals("Library extends winter hours", first.getTitle());
        assertEquals("https://news.zalraro.edu/library-winter-hours", first.getLink().toString());
        // Thumbnail counts per item are 1, 1 and 0; only the third item has an enclosure.
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(first.getThumbnails().size(),
                items.get(1).getThumbnails().size(), items.get(2).getThumbnails().size()));
        assertNull(items.get(1).getEnclosure());
        assertNotNull(items.get(2).getEnclosure());

        RSSReaderException missing = assertThrows(RSSReaderException.class,
                () -> new RSSReader().load(server.baseUrl() + "/rss/missing.xml"));
        // A missing feed raises RSSReaderException carrying the HTTP status.
        assertEquals(404, missing.getStatus());
    }

    @Test
    public void handlerRules() {
        // Encoded content inside an item is kept, and outside one it is dropped. Thumbnails
        // without a url are skipped, so 2 of 3 remain, even one with an empty width. An enclosure
        // counts only when it has a length.
        RSSFeed feed = parse("<title>F</title><ttl>60</ttl>"
                + "<item><title>I</title><content:encoded>C</content:encoded>"
                + "<media:thumbnail url=\"u1\" width=\"\"/><media:thumbnail width=\"5\"/><media:thumbnail url=\"u2\"/>"
                + "<enclosure url=\"e\" type=\"image/png\"/></item>"
                + "<content:encoded>dropped</content:encoded><item><enclosure url=\"e\" length=\"3\" type=\"image/png\"/></item>");
        assertEquals("F", feed.getTitle());
        assertEquals(Integer.valueOf(60), feed.getTTL());
        RSSItem item = feed.getItems().get(0);
        assertEquals("I", item.getTitle());
        assertEquals("C", item.getContent());
        assertEquals(2, item.getThumbnails().size());
        assertNull(item.getEnclosure());
        assertNull(feed.getItems().get(1).getTitle());
        assertNotNull(feed.getItems().get(1).getEnclosure());

        // Each of these raises RSSFault: a pubDate that isn't a date, a lastBuildDate without
        // weekday and time, a non-numeric ttl, and XML that doesn't nest.
        assertThrows(RSSFault.class, () -> parse("<item><pubDate>yesterday</pubDate></item>"));
        assertThrows(RSSFault.class, () -> parse("<lastBuildDate>16 Dec 2025</lastBuildDate>"));
        assertThrows(RSSFault.class, () -> parse("<ttl>soon</ttl>"));
        assertThrows(RSSFault.class, () -> parse("<item><title>unclosed</item>"));
    }

    /** Feeds read on several threads at once each get their own dates. */
    @Test
    public void datesOfFeedsReadAtOnce() throws Exception {
        String[] dates = {"Wed, 10 Dec 2025 08:00:00 +0000", "Thu, 11 Dec 2025 09:30:00 +0000",
                "Fri, 12 Dec 2025 23:15:00 +0000", "Sat, 13 Dec 2025 00:45:00 +0000"};
        // One thread per date, so all four dates are parsed at the same time.
        ExecutorService pool = Executors.newFixedThreadPool(dates.length);
        List<Future<Boolean>> runs = new java.util.ArrayList<>();
        for (String date : dates) {
            // The expected value is computed on this thread before the pool starts.
            long expected = parse("<lastBuildDate>" + date + "</lastBuildDate>").getLastBuildDate().getTime();
            runs.add(pool.submit(() -> {
                for (int i = 0; i < 300; i++) {
                    // 300 parses per thread give overlapping parses many chances to disturb shared
                    // date state.
                    if (parse("<lastBuildDate>" + date + "</lastBuildDate>").getLastBuildDate().getTime() != expected) return false;
                }
                return true;
            }));
        }
        // get() blocks until each run finishes, and rethrows any exception from a run as
        // ExecutionException.
        for (Future<Boolean> run : runs) assertTrue(run.get());
        pool.shutdown();
    }
}
