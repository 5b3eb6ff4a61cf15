/*
 * Loads campus tours from the server through the shared HTTP client and parses the JSON array into
 * tours, stops, links, images and videos. The parsed list lives in one process-wide instance.
 * getTours and getTourByID either serve that cached list or call retrieveToursWithCompletion,
 * which builds a new list and records the fetch time in a field and in persisted state. getTours
 * reloads when the list is null, empty or more than one day old. A local clear-cache broadcast
 * empties the list in place, so the next request fetches again.
 */
package edu.zalraro.stores;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import edu.zalraro.application.UOMACallback;
import edu.zalraro.application.UOMAHTTPClient;
import edu.zalraro.application.UOMAHTTPResponse;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.helpers.UOMAStateSaver;
import edu.zalraro.models.Tours.UOMATour;
import edu.zalraro.models.Tours.UOMATourStop;
import edu.zalraro.models.Tours.UOMATourStopImage;
import edu.zalraro.models.Tours.UOMATourStopLink;
import edu.zalraro.models.Tours.UOMATourStopVideo;
import edu.zalraro.other.UOMADefines;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UOMATourStore {

    /**
     * Created lazily by sharedStore and reused for the life of the process.
     */
    private static UOMATourStore _sharedStore;
    /**
     * Null until the first fetch succeeds. A clear-cache broadcast empties it in place, and each
     * successful fetch replaces it with a new list.
     */
    private List<UOMATour> _tours;
    /**
     * Time of the last successful fetch. It is also persisted through UOMAStateSaver, and
     * isCacheStale reads it.
     */
    private DateTime _lastChecked = null;

    private UOMATourStore() {
        // messageReceiver is set by a field initializer, and Java runs those before the
        // constructor body, so the receiver is already non-null when it is registered here.
        LocalBroadcastManager.getInstance(UOMAApplication.getAppContext()).registerReceiver(messageReceiver, new IntentFilter(UOMADefines.kUOMAClearCacheBroadcast));
    }

    public static UOMATourStore sharedStore() {
        if (_sharedStore == null) _sharedStore = new UOMATourStore();
        return _sharedStore;
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ClearCache();
        }
    };

    /**
     * After clearing, needToursReload and getTourByID both see size 0, so the next request of
     * either kind fetches again.
     */
    private void ClearCache() {
        // Tours may not have been loaded yet
        if (_tours != null) _tours.clear();
    }

    private DateTime getLastCheckedDate() {

        // An empty stored value means no date was saved. In that case the current time is saved
        // and returned. A saved value is the string written by setLastCheckedDate, which
        // DateTime.parse reads back.
        String val = UOMAStateSaver.getStateByKey(UOMADefines.kUOMAStateEventsLastCheckedDate);

        if (val.length() > 0) {
            return DateTime.parse(val);
        } else {
            setLastCheckedDate(new DateTime());
            return _lastChecked;
        }

    }

    private Boolean isCacheStale() {
        // Example: a last fetch at 09:00 gives an expiry of 09:00 the next day. isBeforeNow turns
        // true only after that, so the cache lasts one day.
        Period period = new Period().withDays(1);
        DateTime expiry = _lastChecked.plus(period);
        return expiry.isBeforeNow();
    }

    private Boolean needToursReload() {
        // The null and size checks short-circuit first, so isCacheStale, which dereferences
        // _lastChecked, runs only for a non-empty list. Such a list is filled only in onSuccess,
        // which also sets _lastChecked.
        return (_tours == null || _tours.size() == 0) || isCacheStale();
    }

    private void setLastCheckedDate(DateTime lastChecked) {
        _lastChecked = lastChecked;
        // Joda's DateTime.toString gives an ISO 8601 string, which DateTime.parse in
        // getLastCheckedDate can read after a restart.
        UOMAStateSaver.writeState(UOMADefines.kUOMAStateEventsLastCheckedDate, lastChecked.toString());
    }

    /**
     * The callback runs after a fetch, or at once from cache. On a fetch error it runs with null.
     * Callers receive the store's own list, so a later clear-cache empties the list they hold.
     */
    public void getTours(final UOMAPayloadCallback<List<UOMATour>> callback) {

        // Check if we need to reload cache
        if (needToursReload()) {

            // A successful reload replaces _tours, so the callback gets the new list. On failure
            // the old list stays as it was and the caller gets null.
            retrieveToursWithCompletion(new UOMACallback() {

                @Override
                public void completion(Boolean success) {
                    if (success) {
                        setLastCheckedDate(new DateTime());
                        callback.completion(_tours);
                    } else {
                        callback.completion(null);
                    }
                }
            });

        } else {
            callback.completion(_tours);
        }
    }

    /**
     * tourID is the tour's index in the server response. The callback fires once per matching tour
     * and not at all if none match or the fetch fails. A list emptied by clear-cache is fetched
     * again.
     */
    public void getTourByID(final int tourID, final UOMAPayloadCallback<UOMATour> onComplete) {

        // A non-empty cache is searched directly, without the one-day staleness check that
        // getTours applies.
        if (_tours != null && _tours.size() > 0) {
            for (UOMATour tour : _tours) {
                if (tour.tourID == tourID) onComplete.completion(tour);
            }
        } else {
            // A null or emptied list triggers a fetch, and matching then runs on the freshly
            // parsed list.
            retrieveToursWithCompletion(new UOMACallback() {
                @Override
                public void completion(Boolean success) {

                    if (success) for (UOMATour tour : _tours) {
                        if (tour.tourID == tourID) onComplete.completion(tour);
                    }
                }
            });
        }
    }

    /**
     * Replaces _tours with a new list before parsing. A tour whose JSON fails to parse is skipped
     * entirely, while its index is still used up. If entry 1 fails, the IDs are 0 and 2. onError
     * completes with false.
     */
    private void retrieveToursWithCompletion(final UOMACallback onComplete) {

        UOMAHTTPClient.sharedClient().getTours(new UOMAHTTPResponse<JSONArray>() {

            @Override
            public void onSuccess(JSONArray response) {

                // Assigned before the loop, so if every entry fails to parse, _tours ends up empty
                // rather than keeping the previous tours.
                _tours = new ArrayList<UOMATour>();

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject tourJSONObj = response.getJSONObject(i);
                        UOMATour tour = new UOMATour();
                        tour.tourID = i;
                        tour.title = tourJSONObj.getString("Title");
                        tour.details = tourJSONObj.getString("Description");
                        tour.imageBaseURL = tourJSONObj.getString("ImageBaseUrl");
                        tour.iconURL = tourJSONObj.getString("TourIconUrl");
                        tour.tourStops = new ArrayList<UOMATourStop>();

                        // Add the stops
                        // A missing key in any stop, link, image or video throws and drops the
                        // whole tour, not just that stop.
                        JSONArray stopJSONArray = tourJSONObj.getJSONArray("Stops");

                        // Stops keep their JSON array order. Order is stored on each stop, but the
                        // list is not sorted by it.
                        for (int j = 0; j < stopJSONArray.length(); j++) {

                            UOMATourStop stop = new UOMATourStop();
                            JSONObject stopJSONObj = stopJSONArray.getJSONObject(j);
                            stop.order = stopJSONObj.getInt("Order");
                            stop.name = stopJSONObj.getString("Name");
                            stop.x = stopJSONObj.getDouble("X");
                            stop.y = stopJSONObj.getDouble("Y");
                            stop.details = stopJSONObj.getString("Description");
                            // Thumbnail is appended to the tour's ImageBaseUrl with nothing in
                            // between: a base of img/ and a Thumbnail of s1.jpg give img/s1.jpg.
                            stop.thumbnailFilename = String.format("%s%s", tour.imageBaseURL, stopJSONObj.getString("Thumbnail"));
                            // Uses the same index as tour.tourID, so a stop can be matched back to
                            // its tour through getTourByID.
                            stop.parentTourID = i;

                            // Add links
                            JSONArray linkJSONArray = stopJSONObj.getJSONArray("Links");
                            stop.links = new ArrayList<UOMATourStopLink>();

                            for (int k = 0; k < linkJSONArray.length(); k++) {
                                JSONObject jsonObj = linkJSONArray.getJSONObject(k);
                                UOMATourStopLink link = new UOMATourStopLink();
                                link.urlString = jsonObj.getString("LinkUrl");
                                link.text = jsonObj.getString("LinkText");
                                stop.links.add(link);
                            }

                            // Add images
                            JSONArray imageJSONArray = stopJSONObj.getJSONArray("Images");
                            stop.images = new ArrayList<UOMATourStopImage>();

                            for (int l = 0; l < imageJSONArray.length(); l++) {
                                JSONObject jsonObj = imageJSONArray.getJSONObject(l);
                                UOMATourStopImage image = new UOMATourStopImage();
                                image.imageFilename = jsonObj.getString("ImageFullUrl");
                                image.text = jsonObj.getString("ImageText");
                                stop.images.add(image);
                            }

                            // Add Videos
                            JSONArray videoJSONArray = stopJSONObj.getJSONArray("Videos");
                            stop.videos = new ArrayList<UOMATourStopVideo>();

                            for (int m = 0; m < videoJSONArray.length(); m++) {
                                JSONObject jsonObj = videoJSONArray.getJSONObject(m);
                                UOMATourStopVideo video = new UOMATourStopVideo();
                                video.youtubeId = jsonObj.getString("VideoUrl");
                                video.text = jsonObj.getString("VideoText");
                                stop.videos.add(video);
                            }

                            // Add stop to tour
                            tour.tourStops.add(stop);
                        }


                        _tours.add(tour);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Recorded even when some or all tours failed to parse, so a partial result counts
                // as fresh for the one-day check. An empty result still reloads, because
                // needToursReload checks size.
                setLastCheckedDate(new DateTime());
                onComplete.completion(true);
            }

            @Override
            public void onError(String error) {
                // _tours and _lastChecked are left untouched on error.
                onComplete.completion(false);
            }
        });
    }



}
