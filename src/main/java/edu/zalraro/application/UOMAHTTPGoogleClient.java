/*
 * Builds YouTube Data API paths for playlists and playlist items and sends them to the Google API
 * host. Only the answer's "items" array is handed on.
 */
package edu.zalraro.application;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * YouTube Data API v3 client; hands over the "items" of each answer.
 */
public class UOMAHTTPGoogleClient {

    /**
     * The channel is appended to the query without encoding.
     */
    public void getPlayListForUOChannel(String channel, UOMAHTTPResponse<JSONArray> response) {
        get("/youtube/v3/playlists?part=snippet,contentDetails&channelId=" + channel, response);
    }

    public void getVideosForPlayList(String id, UOMAHTTPResponse<JSONArray> response) {
        get("/youtube/v3/playlistItems?part=snippet&playlistId=" + id, response);
    }

    private void get(String pathAndQuery, UOMAHTTPResponse<JSONArray> response) {
        // An answer without "items", such as an error object, raises JSONException, which arrives
        // through onError.
        UOMAHTTPRequest.get("https://www.googleapis.com", pathAndQuery,
                body -> new JSONObject(body).getJSONArray("items"), response);
    }
}
