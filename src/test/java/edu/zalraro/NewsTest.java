/*
 * Checks the news screens and the news store. One test opens the list of feeds from the drawer,
 * then one feed's RSS items, then an item whose link loads in the web fragment, waiting each time
 * because the feeds arrive asynchronously. The other calls UOMANewsStore directly with an unknown
 * feed, a non-RSS body and a failing API, and collects its answers. Rows are read by rendering
 * them through the adapter rather than from laid-out children.
 */
package edu.zalraro;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.stores.UOMANewsStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** News feeds, a feed's RSS items, an item opens its link in the web fragment. */
public class NewsTest extends UOMATestBase {

    /**
     * Renders row pos with no recycled view and returns the trimmed text of the child with that
     * id; an id missing from the row makes this throw.
     */
    static String text(ListView list, int pos, int id) {
        View row = list.getAdapter().getView(pos, null, list);
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    /**
     * Looked up again on each call, because every tap replaces the current fragment and an earlier
     * list would belong to the old screen.
     */
    private ListView list() {
        return (ListView) current().getView().findViewById(R.id.newsFeedListView);
    }

    @Test
    public void feedItemsOpenTheirLinks() {
        // A local clear-cache broadcast goes out before News opens, so the feed list has to be
        // loaded again.
        LocalBroadcastManager.getInstance(UOMAApplication.getAppContext()).sendBroadcast(new Intent("clear-cache"));
        tapDrawerRow(8);
        assertEquals("News", title());
        // The wait is on row 1's title, which is only set once the feeds have loaded.
        waitFor(() -> text(list(), 1, R.id.title_one).equals("Research News"));
        assertEquals(2, list().getCount());
        assertEquals("Campus News", text(list(), 0, R.id.title_one));

        tapRow(list(), 0);
        assertEquals("Campus News", title());
        // Three items with a non-empty first title show that the RSS items are bound, not just
        // counted.
        waitFor(() -> list().getCount() == 3 && text(list(), 0, R.id.sc2DetailTitle).length() > 0);
        assertEquals("Library extends winter hours", text(list(), 0, R.id.sc2DetailTitle));
        assertEquals("The Knight Library stays open until 2 a.m. during finals week.", text(list(), 0, R.id.sc2DetailDescription));
        assertEquals("Protected lanes open Monday. See the map.", text(list(), 1, R.id.sc2DetailDescription));
        assertEquals("Winter concert series announced", text(list(), 2, R.id.sc2DetailTitle));

        // An item's title becomes the web screen's title and its link becomes the WebView's URL.
        tapRow(list(), 1);
        assertEquals("New bike lanes on 13th Avenue", title());
        assertEquals("https://news.zalraro.edu/bike-lanes", ((WebView) current().getView().findViewById(R.id.web_view)).getUrl());
    }

    /** A feed that can't be loaded or read, and a failed list of feeds, still answer: with null. */
    @Test
    public void failedFeedsAnswerNull() throws Exception {
        List<Object> got = new ArrayList<>();
        UOMANewsStore news = UOMANewsStore.sharedStore();
        // A missing feed file and a non-RSS response should each answer once, with null.
        news.getNewsFeed(server.baseUrl() + "/rss/missing.xml", got::add);
        news.getNewsFeed(server.baseUrl() + "/api/events", got::add);
        waitFor(() -> got.size() == 2);
        EventsTest.clearCache();
        // With the cache cleared and the API failing, getNewsFeeds has to make a request and
        // answers null, the third entry.
        whileApiFails(() -> {
            news.getNewsFeeds(got::add);
            waitFor(() -> got.size() == 3);
        });
        assertEquals(Arrays.asList(null, null, null), got);
    }
}
