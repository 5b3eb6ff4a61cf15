/*
 * Keeps one process-wide cache of events, fetched as a JSON array through the shared HTTP client
 * and grouped into lists keyed by sub-category. Each getter first asks needEventReload. When the
 * map is missing, empty or a day past the last check, it reloads and then answers through the
 * caller's callback. The last-check time is held both in a field and in saved state. A local
 * clear-cache broadcast empties the map so that the next getter refetches.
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
import edu.zalraro.helpers.UOMACommon;
import edu.zalraro.helpers.UOMAStateSaver;
import edu.zalraro.models.Events.UOMAEvent;
import edu.zalraro.other.UOMADefines;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UOMAEventsStore {

    private static UOMAEventsStore _sharedStore;

    /**
     * Sub-category name to its events in response order; null before the first load.
     */
    private HashMap<String, List<UOMAEvent>> _events;
    /**
     * Time of the last successful load; null until one completes.
     */
    private DateTime _lastChecked = null;

    //=== Shared Instance

    public static UOMAEventsStore sharedStore() {
        if (_sharedStore == null) {
            _sharedStore = new UOMAEventsStore();
        }
        return _sharedStore;
    }

    /**
     * Field initializers run before this body, so messageReceiver already exists when it is
     * registered; only sharedStore calls this, so it is registered once.
     */
    private UOMAEventsStore() {
        //register the cache wipe notification with a closure

        LocalBroadcastManager.getInstance(UOMAApplication.getAppContext()).
                registerReceiver(messageReceiver, new IntentFilter(UOMADefines.kUOMAClearCacheBroadcast));
    }

    // handler for msg received
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ClearCache();
        }
    };

    /**
     * Clears in place rather than nulling, so size 0 forces a reload; maps already handed to
     * callbacks are this same object and are emptied too.
     */
    private void ClearCache() {
        if (_events != null) {
            _events.clear();
        }
    }

    /**
     * Returns the saved time when there is one, without setting _lastChecked; otherwise it records
     * now and returns that.
     */
    private DateTime getLastCheckedDate() {
        String savedChecked = UOMAStateSaver.getStateByKey(UOMADefines.kUOMAStateEventsLastCheckedDate);

        if (savedChecked.length() > 0) {
            return DateTime.parse(savedChecked);
        }

        setLastCheckedDate(new DateTime());

        return _lastChecked;
    }

    /**
     * Stale once a full day has passed: a check at 09:00 stays fresh until 09:00 the next day.
     * This is reached only when the map holds events, which a successful load fills just before
     * _lastChecked is set.
     */
    private Boolean isCacheStale() {
        Period period = new Period().withDays(1);
        DateTime cachedPlus = _lastChecked.plus(period);

        return cachedPlus.isBeforeNow();
    }

    private Boolean needEventReload() {
        // The null and empty checks come first, so isCacheStale isn't reached before a load has
        // filled the map.
        return _events == null ||
                _events.size() == 0 ||
                isCacheStale();
    }

    private void setLastCheckedDate(DateTime lastChecked) {
        _lastChecked = lastChecked;
        // Written with toString so that getLastCheckedDate can read it back with DateTime.parse.
        UOMAStateSaver.writeState(UOMADefines.kUOMAStateEventsLastCheckedDate, lastChecked.toString());
    }

    //=== Getters with Callback

    public void loadAndReturnEvents(final UOMAPayloadCallback<HashMap<String, List<UOMAEvent>>> callback)
    {
        // On reload, the callback runs only after a successful answer and gets the live map, not a
        // copy; after a request error it isn't called.
        if (needEventReload()) {
            retrieveEventsWithCompletion(new UOMACallback() {
                @Override
                public void completion(Boolean succeeded) {
                    if (succeeded) {
                        // Stamped after parsing, so the one-day window starts when the data
                        // arrived.
                        setLastCheckedDate(new DateTime());

                        callback.completion(_events);
                    }
                }
            });
        } else {
            callback.completion(_events);
        }
    }

    public void getEventsForCategory(
            final String category,
            final UOMAPayloadCallback<List<UOMAEvent>> callback) {
        // An unknown category gives null, not an empty list.
        if (needEventReload()) {
            loadAndReturnEvents(new UOMAPayloadCallback<HashMap<String, List<UOMAEvent>>>() {
                @Override
                public void completion(HashMap<String, List<UOMAEvent>> events) {
                    callback.completion(_events.get(category));
                }
            });
        } else {
            callback.completion(_events.get(category));
        }

    }

    public void getEventByID(final String category,
                             final int eventID,
                             final UOMAPayloadCallback<UOMAEvent> callback) {
        if (needEventReload()) {
            loadAndReturnEvents(new UOMAPayloadCallback<HashMap<String, List<UOMAEvent>>>() {
                @Override
                public void completion(HashMap<String, List<UOMAEvent>> events) {
                    // Runs only once the reload has filled the map.
                    UOMAEvent e = getEventByIDInternal(category, eventID);

                    callback.completion(e);
                }
            });
        } else {
            UOMAEvent e = getEventByIDInternal(category, eventID);

            callback.completion(e);
        }
    }

    /**
     * Linear scan of one category's list. The first event with the id wins, and null is returned
     * when none matches or no event lists the category.
     */
    private UOMAEvent getEventByIDInternal(final String category, final int eventID) {
        if (!_events.containsKey(category)) return null;

        for (UOMAEvent e : _events.get(category)) {
            if (e.remoteId.equals(eventID)) {
                return e;
            }
        }

        return null;
    }

    //=== Init Data

    private void retrieveEventsWithCompletion(final UOMACallback onComplete) {
        // Set before the request goes out. While it is pending, the empty map makes the next
        // getter start a second request, and after an error the map stays empty.
        _events = new HashMap<String, List<UOMAEvent>>();

        UOMAHTTPClient.sharedClient().getEvents(new UOMAHTTPResponse<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                // Each answer fills a map of its own, so two loads under way at once don't list
                // every event twice.
                _events = new HashMap<String, List<UOMAEvent>>();

                // Short date style in the default locale, built once per answer.
                DateFormat dfm = DateFormat.getDateInstance(DateFormat.SHORT);

                // iterate through all events
                for (int x = 0; x < data.length(); x++) {
                    // An entry that is missing any key read here, or holds a wrong type, throws
                    // before grouping, so it is dropped while the loop continues.
                    try {
                        // get the JSONObject at index x
                        JSONObject eventJSONObj = data.getJSONObject(x);

                        // get the desired information and store it in relevant variable
                        UOMAEvent newEvent = new UOMAEvent();

                        // Set event ID
                        newEvent.remoteId = eventJSONObj.getInt("EventId");

                        // Set title
                        newEvent.title = eventJSONObj.getString("EventTitle");

                        // Set details
                        newEvent.details = eventJSONObj.getString("EventDetails");

                        // Set date and time
                        newEvent.startTime = UOMACommon.getDOTNetDate(eventJSONObj.getString("StartTime"));
                        newEvent.endTime = UOMACommon.getDOTNetDate(eventJSONObj.getString("EndTime"));

                        // Set event owner
                        newEvent.owner = eventJSONObj.getString("Category");

                        // Set event categories
                        JSONArray cats = eventJSONObj.getJSONArray("SubCategories");
                        // Grouping uses these sub-categories, not the Category kept as owner; an
                        // event with an empty SubCategories array lands in no list, so no getter
                        // can reach it.
                        newEvent.categories = new ArrayList<String>();

                        for (int i = 0; i < cats.length(); i++) {
                            newEvent.categories.add(cats.getString(i));
                        }

                        // Set location information
                        JSONArray locations = eventJSONObj.getJSONArray("RoomLocations");
                        newEvent.locations = new ArrayList<String>();

                        for (int i = 0; i < locations.length(); i++) {
                            newEvent.locations.add(locations.getString(i));
                        }

                        // Set contact information
                        newEvent.contactDepartment = eventJSONObj.getString("ContactDepartment");
                        newEvent.contactPhone = eventJSONObj.getString("ContactPhone");
                        newEvent.contactEmail = eventJSONObj.getString("ContactEmail");

                        // Should the event be mapped?
                        newEvent.canMap = "true".equals(eventJSONObj.getString("CanMap")) ||
                                "1".equals(eventJSONObj.getString("CanMap"));

                        // group by categories
                        for (String c : newEvent.categories) {
                            // One event object is shared by all of its lists: sub-categories [A,
                            // B] put the same instance under A and under B, and a repeated name
                            // adds it twice to one list.
                            if (_events.containsKey(c)) {
                                _events.get(c).add(newEvent);
                            } else {
                                List<UOMAEvent> events = new ArrayList<UOMAEvent>();
                                events.add(newEvent);
                                _events.put(c, events);
                            }
                        }

                        // format a simple date string
                        newEvent.eventDateString = dfm.format(newEvent.startTime);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Success is reported even if every entry failed; the map is then empty, so the
                // next getter reloads.
                if (onComplete != null) {
                    onComplete.completion(true);
                }
            }

            // Neither the error text nor a failure result reaches onComplete, so waiting callers
            // get no answer.
            @Override
            public void onError(String e) {
            }
        });
    }
}
