package edu.zalraro.application;

import org.json.JSONException;

/**
 * The answer of an HTTP client: onSuccess with the parsed body on the main thread, or onError.
 */
public interface UOMAHTTPResponse<T> {
    void onSuccess(T object) throws JSONException;

    void onError(String message);
}
