/*
 * Sends one free-text address to the campus geocoding service and hands the listener the array of
 * address candidates, parsed off the main thread by the shared request.
 */
package edu.zalraro.application;

import android.net.Uri;

import edu.zalraro.other.UOMADefines;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Geocodes an address with the campus locator; the candidates come in Web Mercator.
 */
public class UOMAHTTPArcGISServerClient {

    public void getLocationForAddress(String address, UOMAHTTPResponse<JSONArray> response) {
        // The address is percent-encoded into SingleLine; a body without a "candidates" array
        // raises JSONException, which reaches the listener through onError.
        UOMAHTTPRequest.get(UOMADefines.kUOMAAPIScheme + "://" + UOMADefines.kUOMAAPIHost,
                "/arcgis/rest/services/Locators/Campus/GeocodeServer/findAddressCandidates?SingleLine="
                        + Uri.encode(address) + "&outSR=102100&f=json",
                body -> new JSONObject(body).getJSONArray("candidates"), response);
    }
}
