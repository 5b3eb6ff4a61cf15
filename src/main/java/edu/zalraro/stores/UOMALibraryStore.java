/*
 * Fetches library details and per-library computer availability through the shared HTTP client and
 * hands results back by callback. The library list is cached after its first successful fetch, and
 * nothing in this class clears it. Availability is fetched fresh on every call. The main-library
 * and by-name lookups scan the cached list. Malformed entries are skipped, and after a request
 * error no callback runs.
 */
package edu.zalraro.stores;

import edu.zalraro.application.UOMAHTTPClient;
import edu.zalraro.application.UOMAHTTPResponse;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.models.Library.UOMALibrary;
import edu.zalraro.models.Library.UOMALibraryComputerAvailability;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UOMALibraryStore {

    private static UOMALibraryStore _sharedStore;

    /**
     * Null until the first successful getAllLibraries; after that, every caller gets this same
     * list.
     */
    private List<UOMALibrary> _libraries;

    //=== Shared Instance

    public static UOMALibraryStore sharedStore() {
        // Created lazily; all callers share it.
        if (_sharedStore == null) {
            _sharedStore = new UOMALibraryStore();
        }
        return _sharedStore;
    }

    //=== Getters with Callback

    /**
     * Get computer available count information pertaining to a library
     */
    public void getComputerAvailability(final UOMAPayloadCallback<List<UOMALibraryComputerAvailability>> onComplete) {
        // Nothing is cached here: every call sends a request and builds a new list.
        UOMAHTTPClient.sharedClient().getComputerAvailability(new UOMAHTTPResponse<JSONArray>() {

            @Override
            public void onSuccess(JSONArray data) throws JSONException {
                List<UOMALibraryComputerAvailability> availabilities = new ArrayList<UOMALibraryComputerAvailability>();

                // loop through the received data
                for (int i = 0; i < data.length(); i++) {
                    // An entry is added only after all its keys are read, so a missing Library,
                    // PC, MAC or count drops that whole entry.
                    try {
                        // store each data table entry into a JSON object
                        JSONObject availabilityJSONObj = data.getJSONObject(i);

                        UOMALibraryComputerAvailability availability = new UOMALibraryComputerAvailability();

                        availability.LibraryName = availabilityJSONObj.getString("Library");
                        JSONObject pc = availabilityJSONObj.getJSONObject("PC");
                        JSONObject mac = availabilityJSONObj.getJSONObject("MAC");

                        // Counts are stored as sent; nothing checks that Available and InUse add
                        // up to Total.
                        availability.pcAvailable = pc.getInt("Available");
                        availability.pcInUse = pc.getInt("InUse");
                        availability.pcTotal = pc.getInt("Total");

                        availability.macAvailable = mac.getInt("Available");
                        availability.macInUse = mac.getInt("InUse");
                        availability.macTotal = mac.getInt("Total");

                        availabilities.add(availability);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Gets an empty list when the array is empty or no entry parsed.
                onComplete.completion(availabilities);
            }

            // No callback runs on error, so the caller hears nothing.
            @Override
            public void onError(String e) {
            }
        });
    }

    /**
     * Get the main library
     */
    public void getMainLibrary(final UOMAPayloadCallback<UOMALibrary> callback) {
        getAllLibraries(new UOMAPayloadCallback<List<UOMALibrary>>() {
            @Override
            public void completion(List<UOMALibrary> libraries) {
                // Calls back once per library flagged as main: if none is flagged there is no
                // callback, and if two are flagged there are two calls.
                for (UOMALibrary l : libraries) {
                    if (l.isMainLibrary()) {
                        callback.completion(l);
                    }
                }
            }
        });
    }

    /**
     * Get a specific library by name
     */
    public void getLibraryByName(final String name, final UOMAPayloadCallback<UOMALibrary> callback)
    {
        getAllLibraries(new UOMAPayloadCallback<List<UOMALibrary>>() {
            @Override
            public void completion(List<UOMALibrary> libraries) {
                for (UOMALibrary l : libraries) {
                    // Case-insensitive, so "main library" matches "Main Library"; like
                    // getMainLibrary, it calls back once per match and not at all when nothing
                    // matches.
                    if (l.Name.equalsIgnoreCase(name)) {
                        callback.completion(l);
                    }
                }
            }
        });
    }

    /**
     * Get all UOMALibrary instances for use in an activity or other storage solution
     */
    public void getAllLibraries(final UOMAPayloadCallback<List<UOMALibrary>> onComplete) {
        // A cached list answers at once, before this method returns. Otherwise the answer comes
        // when the request returns, and calls made before the first answer each send their own
        // request.
        if (_libraries != null) {
            onComplete.completion(_libraries);
        } else {
            // make HTTP request for data
            UOMAHTTPClient.sharedClient().getLibraries(new UOMAHTTPResponse<JSONArray>() {
                @Override
                public void onSuccess(JSONArray data) throws JSONException {
                    // A new list is built for each answer, so a later answer replaces the cache
                    // rather than adding to it.
                    _libraries = new ArrayList<UOMALibrary>();

                    // loop through the received data
                    for (int i = 0; i < data.length(); i++) {
                        try {
                            // store each data table entry into a JSON object
                            JSONObject libraryJSONObj = data.getJSONObject(i);

                            UOMALibrary library = new UOMALibrary();

                            library.Name = libraryJSONObj.getString("Name");
                            library.X = libraryJSONObj.getDouble("X");
                            library.Y = libraryJSONObj.getDouble("Y");
                            library.Hours = libraryJSONObj.getString("Hours");
                            library.PhoneNumber = libraryJSONObj.getString("PhoneNumber");
                            library.EmailAddress = libraryJSONObj.getString("EmailAddress");
                            // Details is filled from the Description key.
                            library.Details = libraryJSONObj.getString("Description");
                            library.Twitter = libraryJSONObj.getString("Twitter");
                            library.Facebook = libraryJSONObj.getString("Facebook");
                            library.Address = libraryJSONObj.getString("Address");

                            _libraries.add(library);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Passes the cached list itself, so a caller that changes it changes what
                    // later calls receive.
                    onComplete.completion(_libraries);
                }

                @Override
                public void onError(String e) {
                }
            });
        }
    }
}
