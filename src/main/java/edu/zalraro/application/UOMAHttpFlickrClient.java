package edu.zalraro.application;

import edu.zalraro.other.UOMADefines;

import org.json.JSONObject;

/**
 * Flickr REST client; hands over the whole answer, a failure ("stat":"fail") included.
 */
public class UOMAHttpFlickrClient {

    public void getPhotoCollectionWithID(String id, UOMAHTTPResponse<JSONObject> response) {
        UOMAHTTPRequest.get("https://api.flickr.com",
                "/services/rest/?method=flickr.photosets.getPhotos&photoset_id=" + id + "&api_key="
                        + UOMADefines.kFlickrKey + "&format=json&nojsoncallback=1",
                JSONObject::new, response);
    }
}
