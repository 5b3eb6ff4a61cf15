/*
 * Loads a photo collection through UOMAHttpFlickrClient and caches the parsed UOMAPhoto list in a
 * shared singleton. The first call sends the request and parses the photoset's photo array; later
 * calls return the cached list at once.
 */
package edu.zalraro.stores;

import edu.zalraro.application.UOMAHTTPResponse;
import edu.zalraro.application.UOMAHttpFlickrClient;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.models.Photos.UOMAPhoto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will query the callbacks from the APIs for photos, and cache
 * them locally for usage throughout the application.
 */

public class UOMAPhotosStore
{
    private List<UOMAPhoto> _photos;

    private static UOMAPhotosStore _sharedStore;

    public static UOMAPhotosStore sharedStore()
    {
        if (_sharedStore == null) {
            _sharedStore = new UOMAPhotosStore();
        }

        return _sharedStore;
    }


    public void getPhotosCollectionWithID(String id, final UOMAPayloadCallback<List<UOMAPhoto>> callback)
    {
        // The cache holds a single list whatever id is passed. After the first success, every call
        // gets that list synchronously.
        if (_photos != null) {
            callback.completion(_photos);
        }
        else {
            UOMAHttpFlickrClient client = new UOMAHttpFlickrClient();

            // The request is built with this fixed collection id literal. On error nothing is
            // cached and the callback is not called, so the next call requests again.
            client.getPhotoCollectionWithID("72157624767956048", new UOMAHTTPResponse<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {

                    // A response lacking photoset or photo throws out of onSuccess before the
                    // cache is assigned, so nothing is stored.
                    JSONArray photokeys = jsonObject.getJSONObject("photoset").getJSONArray("photo");

                    _photos = new ArrayList<>();

                    for (int i=0; i<photokeys.length(); i++) {
                        try {
                            JSONObject photoDetails = photokeys.getJSONObject(i);

                            UOMAPhoto photo = new UOMAPhoto();

                            photo.RemoteID = photoDetails.getString("id");
                            photo.Secret = photoDetails.getString("secret");
                            photo.Server = photoDetails.getString("server");
                            photo.Farm = photoDetails.getString("farm");
                            photo.Title = photoDetails.getString("title");
                            // isprimary arrives as a string; only "1" counts as primary and any
                            // other value gives false.
                            photo.IsPrimary = photoDetails.getString("isprimary").equalsIgnoreCase("1") ? true : false;

                            _photos.add(photo);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    callback.completion(_photos);
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

}
