/*
 * Runs one GET in an AsyncTask. get builds the URL and starts the task, and doInBackground fetches
 * the body and runs the caller's parser on the worker thread. It stores either a result or an
 * error text in fields that onPostExecute then reads on the main thread. The clients supply only
 * host, path and parser.
 */
package edu.zalraro.application;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * One GET off the main thread, shared by the HTTP clients. The body is parsed in the background;
 * onSuccess or onError runs on the main thread. The system property "uoma.api.base", when set,
 * replaces the real scheme and host.
 */
class UOMAHTTPRequest<T> extends AsyncTask<Void, Void, Void> {

    /**
     * Turns the raw body into the type the listener expects; it runs on the background thread, so
     * it must not touch views.
     */
    interface Parser<T> {
        T parse(String body) throws JSONException;
    }

    private final String _url;
    private final Parser<T> _parser;
    private final UOMAHTTPResponse<T> _response;
    /**
     * Written only in doInBackground, and read in onPostExecute after AsyncTask has finished the
     * background step.
     */
    private T _result;
    private String _error;

    static <T> void get(String host, String pathAndQuery, Parser<T> parser, UOMAHTTPResponse<T> response) {
        // When the property is set, it replaces the whole host, so "/api/events" is appended to
        // the override instead of to the real scheme and host.
        String base = System.getProperty("uoma.api.base");
        new UOMAHTTPRequest<>((base != null ? base : host) + pathAndQuery, parser, response).execute();
    }

    private UOMAHTTPRequest(String url, Parser<T> parser, UOMAHTTPResponse<T> response) {
        _url = url;
        _parser = parser;
        _response = response;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();
            try {
                // Only 200 counts as success; a redirect or 204 also becomes an error such as
                // "HTTP 404 from" followed by the URL.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    _error = String.format("HTTP %d from %s", connection.getResponseCode(), _url);
                } else {
                    _result = _parser.parse(read(connection.getInputStream()));
                }
            } finally {
                // Disconnects whether reading or parsing succeeds or throws.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            _error = e.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // An error set in the background wins, and onSuccess is then never called.
        if (_error != null) {
            _response.onError(_error);
            return;
        }
        try {
            _response.onSuccess(_result);
        } catch (JSONException e) {
            _response.onError(e.toString());
        }
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns -1, then decodes all the bytes at
     * once as UTF-8, so a multi-byte character split across chunks still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
