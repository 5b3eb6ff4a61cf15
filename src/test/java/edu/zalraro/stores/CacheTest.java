/*
 * Loads the news screen, then asks the news, events and tours stores for data and checks which
 * answers come from a cache. Each callback appends to the shared got list, so a result is known by
 * its index and the calls must keep this order.
 */
package edu.zalraro.stores;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import edu.zalraro.R;
import edu.zalraro.UOMATestBase;
import edu.zalraro.helpers.UOMAApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** "clear-cache" empties the news, events and tours caches; the next request fetches again. */
public class CacheTest extends UOMATestBase {

    private final List<Object> got = new ArrayList<>();

    /**
     * Blocks until the count-th result has arrived and returns it; for example, fetched(4) gives
     * got.get(3).
     */
    private Object fetched(int count) {
        waitFor(() -> got.size() == count);
        return got.get(count - 1);
    }

    @Test
    public void clearCacheEmptiesNewsEventsAndTours() throws Exception {
        UOMANewsStore news = UOMANewsStore.sharedStore();
        String url = server.baseUrl() + "/rss/research.xml";
        tapDrawerRow(8);
        ListView feedList = (ListView) current().getView().findViewById(R.id.newsFeedListView);
        waitFor(() -> feedList.getCount() == 2 && feedList.getAdapter().getItem(1) != null);
        // This result is read without waiting because loading the screen above already filled the
        // feeds cache, so the callback runs at once.
        news.getNewsFeeds(got::add);
        List<?> feeds = (List<?>) got.get(0);
        assertEquals(2, feeds.size());
        news.getNewsFeed(url, got::add);
        List<?> items = (List<?>) fetched(2);
        news.getNewsFeed(url, got::add);
        // A second request for the same feed is answered at once with the very list object
        // returned by the first request.
        assertSame(items, got.get(2));
        UOMAEventsStore.sharedStore().loadAndReturnEvents(got::add);
        Map<?, ?> events = (Map<?, ?>) fetched(4);
        UOMATourStore.sharedStore().getTours(got::add);
        List<?> tours = (List<?>) fetched(5);
        assertFalse(events.isEmpty());
        assertEquals(2, tours.size());

        LocalBroadcastManager.getInstance(UOMAApplication.getAppContext()).sendBroadcast(new Intent("clear-cache"));
        idle();
        // The caches are emptied in place, so the collections handed out earlier become empty as
        // well.
        assertTrue(feeds.isEmpty() && events.isEmpty() && tours.isEmpty());

        news.getNewsFeed(url, got::add);
        news.getNewsFeeds(got::add);
        UOMAEventsStore.sharedStore().loadAndReturnEvents(got::add);
        UOMATourStore.sharedStore().getTours(got::add);
        // got still has 5 entries right after the four requests, so none of them was answered from
        // a cache.
        assertEquals(5, got.size());
        waitFor(() -> got.size() == 9);
        assertEquals(2, ((List<?>) got.get(5)).size());
        assertEquals(2, ((List<?>) got.get(6)).size());
        assertFalse(((Map<?, ?>) got.get(7)).isEmpty());
        assertEquals(2, ((List<?>) got.get(8)).size());
    }
}
