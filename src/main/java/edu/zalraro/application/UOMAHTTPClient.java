/*
 * Gives one named method per campus API endpoint, and each one funnels into a private get that
 * joins the configured scheme and host with a fixed path. The shared request fetches and parses
 * the body in the background, then calls back on the main thread. Callers usually reach it through
 * the lazily created shared instance.
 */
package edu.zalraro.application;

import android.net.Uri;

import edu.zalraro.other.UOMADefines;

import org.json.JSONArray;

/**
 * Client of the campus API; every answer is a JSON array.
 */
public class UOMAHTTPClient {

    private static UOMAHTTPClient _sharedClient;

    /**
     * Creates the instance on first use and returns that same instance on every later call.
     */
    public static UOMAHTTPClient sharedClient() {
        if (_sharedClient == null) {
            _sharedClient = new UOMAHTTPClient();
        }
        return _sharedClient;
    }

    public void getNewsFeeds(UOMAHTTPResponse<JSONArray> response) {
        get("/api/news/feeds", response);
    }

    public void getEvents(UOMAHTTPResponse<JSONArray> response) {
        get("/api/events", response);
    }

    public void getTours(UOMAHTTPResponse<JSONArray> response) {
        get("/api/tours", response);
    }

    public void getBuildings(UOMAHTTPResponse<JSONArray> response) {
        get("/api/buildings", response);
    }

    public void getLibraries(UOMAHTTPResponse<JSONArray> response) {
        get("/api/libraries", response);
    }

    public void getComputerAvailability(UOMAHTTPResponse<JSONArray> response) {
        get("/api/libraries/computers", response);
    }

    /**
     * The text is percent-encoded before it goes into q, so "art museum" is sent as
     * "art%20museum".
     */
    public void getSearchResults(String searchText, UOMAHTTPResponse<JSONArray> response) {
        get("/api/search?q=" + Uri.encode(searchText), response);
    }

    private void get(String pathAndQuery, UOMAHTTPResponse<JSONArray> response) {
        // JSONArray::new is the parser, so a body that is a JSON object or malformed text fails
        // with JSONException and reaches the caller as onError.
        UOMAHTTPRequest.get(UOMADefines.kUOMAAPIScheme + "://" + UOMADefines.kUOMAAPIHost, pathAndQuery,
                JSONArray::new, response);
    }
}
