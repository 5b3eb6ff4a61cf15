/*
 * Fetches playlist and playlist-item JSON through a new Google HTTP client per request and keeps
 * the results in one process-wide instance. Playlists are held in _playLists, and videos are
 * cached per playlist ID in _videos. After a successful load, later calls are answered from memory
 * without a network request. getVideo builds on getVideosForPlayList by scanning the cached or
 * fetched videos for a matching ID. An entry whose JSON lacks an expected key is skipped with a
 * printed stack trace, and the remaining entries are kept.
 */
package edu.zalraro.stores;

import edu.zalraro.application.UOMAHTTPGoogleClient;
import edu.zalraro.application.UOMAHTTPResponse;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.models.Videos.UOMAVideo;
import edu.zalraro.models.Videos.UOMAVideoPlayList;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UOMAVideoStore {

    private static UOMAVideoStore _sharedStore;
    /**
     * Null until the first successful playlist fetch, then kept for the life of the store.
     */
    private List<UOMAVideoPlayList> _playLists;
    /**
     * Maps a playlist ID to its parsed videos. Hashtable rejects null keys, so playListID must not
     * be null. Entries are added after each successful fetch and are never removed here.
     */
    private Dictionary<String, List<UOMAVideo>> _videos = new Hashtable<String, List<UOMAVideo>>();

    public static UOMAVideoStore sharedStore() {
        if (_sharedStore == null) _sharedStore = new UOMAVideoStore();
        return _sharedStore;
    }

    private UOMAVideoStore() { }

    public void getVideo(final String playListID, final String videoID, final UOMAPayloadCallback<UOMAVideo> callback) {

        getVideosForPlayList(playListID, new UOMAPayloadCallback<List<UOMAVideo>>() {
            @Override
            public void completion(List<UOMAVideo> videos) {

                for (UOMAVideo video : videos) {
                    // The match ignores case, and the callback fires once for each matching video,
                    // or not at all if none match.
                    if (video.VideoID.equalsIgnoreCase(videoID)) callback.completion(video);
                }
            }
        });
    }

    public void getVideosForPlayList(final String playListID, final UOMAPayloadCallback<List<UOMAVideo>> callback) {

        List<UOMAVideo> videos = _videos.get(playListID);

        if (videos == null) {

            // On success the list is cached before the callback runs, so later calls for the same
            // ID skip the network.
            new UOMAHTTPGoogleClient().getVideosForPlayList(playListID, new UOMAHTTPResponse<JSONArray>() {
                @Override
                public void onSuccess(JSONArray response) throws JSONException {

                    List<UOMAVideo> videos = new ArrayList<UOMAVideo>();

                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject videoJSONObj = response.getJSONObject(i);
                            UOMAVideo video = new UOMAVideo();

                            JSONObject snippetJSONObj = videoJSONObj.getJSONObject("snippet");

                            video.Title = snippetJSONObj.getString("title");
                            // Reads only the default thumbnail size. A missing thumbnails, default
                            // or resourceId object throws and drops just this video.
                            video.ThumbnailURL = snippetJSONObj.getJSONObject("thumbnails").getJSONObject("default").getString("url");
                            video.VideoID = snippetJSONObj.getJSONObject("resourceId").getString("videoId");
                            video.Details = snippetJSONObj.getString("description");

                            videos.add(video);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Cached even when empty, so a playlist whose items all failed to parse is not
                    // fetched again.
                    setVideos(playListID, videos);
                    callback.completion(videos);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
        else callback.completion(videos);
    }

    private void setVideos(String playListID, List<UOMAVideo> videos) {
        _videos.put(playListID, videos);
    }

    public void getVideoPlayLists(final String channel, final UOMAPayloadCallback<List<UOMAVideoPlayList>> callback) {

        // Only null is checked, not the channel: once loaded, the same list is returned for any
        // channel argument.
        if (_playLists == null) {

            new UOMAHTTPGoogleClient().getPlayListForUOChannel(channel, new UOMAHTTPResponse<JSONArray>() {

                @Override
                public void onSuccess(JSONArray response) throws JSONException {

                    // Non-null from here on, so later calls no longer fetch, even if every entry
                    // fails to parse.
                    _playLists = new ArrayList<UOMAVideoPlayList>();

                    for (int i = 0; i < response.length(); i++) {
                        try {

                            JSONObject playListJSONObj = response.getJSONObject(i);
                            UOMAVideoPlayList playList = new UOMAVideoPlayList();
                            JSONObject snippetObj = playListJSONObj.getJSONObject("snippet");

                            playList.Title = snippetObj.getString("title");
                            playList.RemoteID = playListJSONObj.getString("id");
                            playList.Details = snippetObj.getString("description");
                            JSONObject contentDetailsObject = playListJSONObj.getJSONObject("contentDetails");
                            playList.Count = contentDetailsObject.getInt("itemCount");

                            // Playlists reporting zero items are left out. Counts of 3, 0 and 5
                            // give two playlists.
                            if (playList.Count > 0) _playLists.add(playList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    callback.completion(_playLists);
                }

                @Override
                public void onError(String error) { }

            });
        }
        else callback.completion(_playLists);
    }
}
