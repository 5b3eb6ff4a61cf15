/*
 * Serves news data from two in-memory caches. One is the list of feeds, fetched as JSON through
 * UOMAHTTPClient; the other holds each RSS feed's items keyed by URL, downloaded with an AsyncTask
 * and RSSReader. getNewsFeeds reloads the feed list when it is missing, empty, or older than a day
 * since the last check time, which is also saved through UOMAStateSaver. getNewsFeed answers from
 * the item cache or starts a download and then reads the cache. A local broadcast, registered when
 * the singleton is built, empties both caches so the next calls fetch again.
 */
package edu.zalraro.stores;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import edu.zalraro.application.UOMACallback;
import edu.zalraro.application.UOMAHTTPClient;
import edu.zalraro.application.UOMAHTTPResponse;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.helpers.UOMAStateSaver;
import edu.zalraro.models.News.UOMANewsFeed;
import edu.zalraro.other.RSS.RSSException;
import edu.zalraro.other.RSS.RSSFault;
import edu.zalraro.other.RSS.RSSFeed;
import edu.zalraro.other.RSS.RSSItem;
import edu.zalraro.other.RSS.RSSReader;
import edu.zalraro.other.UOMADefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will handle and provide all interactions to the news APIs.
 */

public class UOMANewsStore
{
    /**
     * Keyed by the exact URL string. A URL is present only after its download returned a feed.
     */
    private HashMap<String, List<RSSItem>> _newsItemsForFeed;
    private ArrayList<UOMANewsFeed> _newsFeeds;

    /**
     * Set only through setLastCheckedDate and read by isCacheStale. It is non-null whenever the
     * feed list is non-empty, because the list is filled only in the success handler, which then
     * sets the time.
     */
    private DateTime _lastChecked = null;

    private static UOMANewsStore _sharedStore;

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each clear-cache broadcast. The check time is kept, but the emptied feed
            // list alone makes needNewsFeedReload return true.
            ClearCache();
        }
    };

    private void ClearCache() {
        if (_newsFeeds != null) {
            _newsFeeds.clear();
        }
        if (_newsItemsForFeed != null) {
            _newsItemsForFeed.clear();
        }
    }

    private UOMANewsStore()
    {
        // Registration happens once, when the singleton is first created, and uses the context
        // from UOMAApplication.getAppContext.
        LocalBroadcastManager.getInstance(UOMAApplication.getAppContext()).registerReceiver(messageReceiver,
                new IntentFilter(UOMADefines.kUOMAClearCacheBroadcast));
    }

    public static UOMANewsStore sharedStore()
    {
        if (_sharedStore == null) {
            _sharedStore = new UOMANewsStore();
        }

        return _sharedStore;
    }

    private DateTime getLastCheckedDate()
    {
        // A saved value is read back with DateTime.parse, matching the toString written by
        // setLastCheckedDate. Otherwise the current time is saved and returned.
        String state = UOMAStateSaver.getStateByKey(UOMADefines.kUOMAStateEventsLastCheckedDate);

        if (state.length() > 0) {
            return DateTime.parse(state);
        } else {
            setLastCheckedDate(new DateTime());
        }

        return _lastChecked;
    }

    private Boolean isCacheStale()
    {
        // Uses a one-day period. With a last check at 09:00 on one day, the cache becomes stale
        // just after 09:00 the next day.
        Period interval = new Period().withDays(1);

        return (_lastChecked.plus(interval).isBeforeNow());
    }

    private Boolean needNewsFeedReload()
    {
        // Order matters: isCacheStale is reached only when the list is non-empty, which guarantees
        // _lastChecked has been set.
        return _newsFeeds == null || _newsFeeds.size() == 0 || isCacheStale();
    }

    private void setLastCheckedDate(DateTime date) {
        _lastChecked = date;

        UOMAStateSaver.writeState(UOMADefines.kUOMAStateEventsLastCheckedDate, date.toString());
    }

    /**
     * An IOException from starting the download goes to the caller. Parser-configuration and
     * malformed-URL failures are caught and reported as a null payload.
     */
    public void getNewsFeed(final String url, final UOMAPayloadCallback<List<RSSItem>> callback) throws IOException
    {
        try {
            retrieveNewsFeedWithCompletion(url, new UOMACallback() {
                @Override
                public void completion(Boolean success) {

                    // Possibly called synchronously when the URL is already cached. On failure the
                    // callback gets null, as in the catches below.
                    callback.completion(success ? _newsItemsForFeed.get(url) : null);
                }
            });
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            callback.completion(null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            callback.completion(null);
        }
    }

    public void retrieveNewsFeedWithCompletion(final String url, final UOMACallback callback)
            throws ParserConfigurationException, IOException
    {
        if (_newsItemsForFeed == null) {
            _newsItemsForFeed = new HashMap<>();
        }

        // A cached URL completes at once with true; otherwise a new task starts. Two requests for
        // the same uncached URL each download, and the later result overwrites the earlier one in
        // the map.
        if (_newsItemsForFeed.containsKey(url)) {
            callback.completion(true);
        } else {
            new DownloadRSSFeedTask(callback).execute(url);
        }
    }

    public void getNewsFeeds(final UOMAPayloadCallback<List<UOMANewsFeed>> callback)
    {
        // A failed reload passes null even when an older list is still held in the field.
        if (this.needNewsFeedReload()) {

            retrieveNewsFeedsWithCompletion(new UOMACallback()
            {
                @Override
                public void completion(Boolean success) {
                    if (success) {
                        setLastCheckedDate(new DateTime());
                        callback.completion(_newsFeeds);
                    } else {
                        callback.completion(null);
                    }
                }
            });
        }
        else {
            callback.completion(_newsFeeds);
        }
    }

    private void retrieveNewsFeedsWithCompletion(final UOMACallback onComplete)
    {
        UOMAHTTPClient.sharedClient().getNewsFeeds(new UOMAHTTPResponse<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Rebuilt from scratch on each successful response. Entries lacking Title or Url
                // are printed and skipped, so the list can end up empty, and an empty list
                // triggers a reload on the next call.
                _newsFeeds = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject feed = jsonArray.getJSONObject(i);

                        UOMANewsFeed newsFeed = new UOMANewsFeed();

                        newsFeed.feedTitle = feed.getString("Title");
                        newsFeed.url = feed.getString("Url");

                        _newsFeeds.add(newsFeed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                setLastCheckedDate(new DateTime());

                if (onComplete != null) {
                    onComplete.completion(true);
                }
            }

            // On error onComplete gets false, and getNewsFeeds' callback null.
            @Override
            public void onError(String message) {
                if (onComplete != null) {
                    onComplete.completion(false);
                }
            }
        });
    }


    /**
     * Handles one URL per execute. Loading runs on a background thread, while onPostExecute stores
     * the items and calls back on the main thread.
     */
    private class DownloadRSSFeedTask extends AsyncTask<String, Void, RSSFeed>
    {
        private UOMACallback _callback;
        private String _url;
        private RSSReader _reader;

        public DownloadRSSFeedTask(UOMACallback callback) {
            _callback = callback;
        }

        @Override
        protected RSSFeed doInBackground(String... urls) {

            // Kept in a field so onPostExecute can close it after loading finishes.
            _reader = new RSSReader();

            RSSFeed feed = null;
            try {
                // Only the first URL is used. It is kept so onPostExecute can store the items
                // under the same key that retrieveNewsFeedWithCompletion checks.
                _url = urls[0];
                // RSSException and RSSFault are swallowed and leave feed null, which onPostExecute
                // treats as failure.
                feed = _reader.load(_url);
            }
            catch (RSSException | RSSFault e) { }

            return feed;
        }

        protected void onPostExecute(RSSFeed result)
        {
            // A feed that could not be loaded or read (null) caches nothing and completes with
            // false.
            _reader.close();
            if (result != null)
            {
                _newsItemsForFeed.put(_url, result.getItems());
            }
            _callback.completion(result != null);
        }
    }

}
