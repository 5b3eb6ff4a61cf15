/*
 * Keeps one lazily created store that loads campus data and caches it in memory. Building records
 * and search results come from UOMAHTTPClient as JSON arrays, while the map layer list is built
 * locally. Each network method parses its array item by item and turns coordinate pairs into
 * points through UOMAGISHelpers.GetWMPointFromLatLon. It stores the result in a field, then hands
 * it to a UOMAPayloadCallback. getBuildingByName goes through getBuildings, so the first lookup
 * triggers the building download and later ones reuse the cached, sorted list. Search results are
 * replaced on every search, while buildings and layers are fetched or built once per instance.
 */
package edu.zalraro.stores;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

import edu.zalraro.application.UOMAHTTPClient;
import edu.zalraro.application.UOMAHTTPResponse;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAGISHelpers;
import edu.zalraro.models.Maps.UOMABuilding;
import edu.zalraro.models.Maps.UOMABuildingFloor;
import edu.zalraro.models.Maps.UOMAMapLayer;
import edu.zalraro.models.Maps.UOMASearchResult;
import edu.zalraro.other.UOMADefines;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides access to facilities and building information on campus.
 */
public class UOMAMapStore {

    /**
     * The shared instance of the facility store
     */
    private static UOMAMapStore _sharedStore;

    /**
     * An in-memory cache of the buildings on campus.
     */
    private ArrayList<UOMABuilding> _buildings;

    /**
     * An in-memory cache of map layers
     */
    private ArrayList<UOMAMapLayer> _mapLayers;

    /**
     * Provides access to a singleton of the map store.
     * @return  A prepared instance of the UOMAMapStore.
     */
    public static UOMAMapStore sharedStore() {

        // Created on first call and kept in a static field, so every caller shares the same
        // building, layer and search caches for as long as the class stays loaded.
        if (_sharedStore == null) {
            _sharedStore = new UOMAMapStore();
        }

        return _sharedStore;
    }

    ////////////////////////////////////
    // Search Results
    ////////////////////////////////////
    private ArrayList<UOMASearchResult> _searchResults;

    /**
     * True only after a search whose response yielded at least one parsed result. Before any
     * search the field is null, and a response whose entries all fail to parse leaves an empty
     * list; both give false.
     */
    public boolean hasCachedSearchResults()
    {
        return (_searchResults != null && _searchResults.size() > 0);
    }

    public void performSearch(String searchText,
                              final UOMAPayloadCallback<List<UOMASearchResult>> callback)
    {
        // The request is asynchronous, so nothing is cached or reported until onSuccess runs.
        // onError below does nothing, so on failure the callback is never called and the previous
        // results stay in place.
        UOMAHTTPClient.sharedClient().getSearchResults(searchText, new UOMAHTTPResponse<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) throws JSONException {

                // A fresh list replaces the previous results as soon as a response arrives, so a
                // new search discards the old ones even if every entry then fails to parse.
                _searchResults = new ArrayList<>();

                for (int i=0; i<jsonArray.length(); i++) {
                    // Each entry is parsed in its own try. A missing or mistyped field throws
                    // JSONException, which is printed and skips only that entry, leaving the other
                    // results intact.
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        UOMASearchResult result = new UOMASearchResult();

                        JSONObject props = object.getJSONObject("properties");

                        result.Name = props.getString("name");
                        result.Details = props.getString("note");
                        result.Building = props.getString("building");
                        result.Affiliation = props.getString("affiliation");
                        result.Zip = props.getString("zip");
                        result.Room = props.getString("room");
                        // Category is upper-cased, so a value such as "Dining" is stored as
                        // "DINING".
                        result.Type = props.getString("category").toUpperCase();

                        JSONObject geometry = object.getJSONObject("geometry");
                        JSONArray coordinates = geometry.getJSONArray("coordinates");

                        // The first two values of the geometry's coordinates array are passed to
                        // the helper in that order. X and Y are then copied from the projected
                        // point so callers can read them without the Point.
                        result.MapPoint = UOMAGISHelpers.GetWMPointFromLatLon(coordinates.getDouble(0), coordinates.getDouble(1));
                        result.X = result.MapPoint.getX();
                        result.Y = result.MapPoint.getY();

                        _searchResults.add(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A null callback is allowed here; the results are still cached and visible to
                // hasCachedSearchResults.
                if (callback != null) {
                    callback.completion(_searchResults);
                }
            }

            @Override
            public void onError(String error) { }
        });

    }




    ////////////////////////////////////
    // Map Layers
    ////////////////////////////////////

    /**
     * Provides the primary data feed for the applications map layering
     * capabilities. This data should be statically declared.
     *
     * @return  An list of data feeds for the application.
     */
    public ArrayList<UOMAMapLayer> getMapLayers() {

        // Built on the first request; afterwards the same list object is returned, so changes a
        // caller makes to it are seen by every later caller. List order is the order of these
        // adds, starting with the campus map.
        if (_mapLayers == null) {
            _mapLayers = new ArrayList<>();

            _mapLayers.add(new UOMAMapLayer("Campus Map", UOMADefines.kUOMACampusMapURL,  "legend_basemap"));
            _mapLayers.add(new UOMAMapLayer("Accessibility Map",UOMADefines.kUOMAAccessibilityMapURL,"legend_accessibility"));
            _mapLayers.add(new UOMAMapLayer("Bicycling Map",UOMADefines.kUOMABikingMapURL,"bicycling_legend"));
            _mapLayers.add(new UOMAMapLayer("Safety at Night Map",UOMADefines.kUOMASafetyMapURL,"legend_safety"));
            _mapLayers.add(new UOMAMapLayer("Parking and Transit Map",UOMADefines.kUOMAParkingMapURL,"legend_parking"));
            _mapLayers.add(new UOMAMapLayer("Tree Map",UOMADefines.kUOMATreeMapURL,""));
            _mapLayers.add(new UOMAMapLayer("Aerial Photo",UOMADefines.kUOMAAirPhotoURL,""));
            _mapLayers.add(new UOMAMapLayer("Aerial Photo, 1947",UOMADefines.kUOMAAirPhoto1947URL,""));
            _mapLayers.add(new UOMAMapLayer("Campus Map, 1913",UOMADefines.kUOMACampusMap1913URL,""));
        }

        return _mapLayers;
    }

    /**
     * Provides access to a single building referenced by the provided name.
     *
     * @param buildingName   The name of the building to reference.
     * @param callback       The function to execute with the building.
     */
    public void getBuildingByName(final String buildingName,
                                  final UOMAPayloadCallback<UOMABuilding> callback) {

        // Goes through getBuildings, so a name lookup works whether or not buildings have been
        // downloaded yet. The loop runs over the cached list, which is already sorted.
        this.getBuildings(new UOMAPayloadCallback<List<UOMABuilding>>() {
            @Override
            public void completion(List<UOMABuilding> payload) {
                for (UOMABuilding building : payload) {
                    // Matching ignores case, so "library" finds a building whose commonName was
                    // "Library". The first match in sorted order wins, and the return keeps the
                    // callback from firing again.
                    if (building.buildingName.equalsIgnoreCase(buildingName)) {
                        callback.completion(building);
                        return;
                    }
                }

                // Reached only when no building matches, and the callback then gets null. The
                // callback is not null-checked on this path, so it must be non-null and must
                // handle a null payload.
                callback.completion(null);
            }
        });
    }

    /**
     * Provides access to the collected feed of buildings on campus.
     *
     * @param callback  The function to execute with the array of buildings.
     */
    public void getBuildings(final UOMAPayloadCallback<List<UOMABuilding>> callback) {

        // After the first response the cached list is handed back synchronously, before this
        // method returns. A failed request leaves the field null, so the next call asks the server
        // again; the callback is not called on error.
        if (_buildings != null) {
            callback.completion(_buildings);
        } else {

            UOMAHTTPClient.sharedClient().getBuildings(new UOMAHTTPResponse<JSONArray>() {
                @Override
                public void onSuccess(JSONArray jsonArray) throws JSONException {
                    // Assigned before parsing, so once any response arrives, later calls take the
                    // cached branch even if no building parsed.
                    _buildings = new ArrayList<>();

                    for (int i=0; i<jsonArray.length(); i++)
                    {
                        // A JSONException anywhere in one record drops that whole building but not
                        // the others. This includes a missing include flag or a floor without a
                        // name.
                        try {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Records whose include flag is false are skipped without logging.
                            if (object.getBoolean("include"))
                            {
                                UOMABuilding building = new UOMABuilding();
                                building.buildingId = object.getString("buildingId");
                                building.buildingName = object.getString("commonName");

                                JSONObject json = object.getJSONObject("geometry");

                                JSONArray center = json.getJSONArray("center");

                                building.center = UOMAGISHelpers.GetWMPointFromLatLon(center.getDouble(0), center.getDouble(1));

                                JSONArray extent = json.getJSONArray("extent");

                                // The extent array holds two corners as four numbers. Values 0 and
                                // 1 give one point and 2 and 3 the other, each projected like the
                                // center before forming the Envelope.
                                Point p1 = UOMAGISHelpers.GetWMPointFromLatLon(extent.getDouble(0), extent.getDouble(1));
                                Point p2 = UOMAGISHelpers.GetWMPointFromLatLon(extent.getDouble(2), extent.getDouble(3));

                                Envelope e = new Envelope(p1.getX(), p1.getY(), p2.getX(), p2.getY());

                                // inflate grows the envelope by .4 along x and along y, so the
                                // stored extent reaches a little past the raw corners.
                                e.inflate(.4, .4);

                                building.buildingExtent = e;

                                JSONArray floors = object.getJSONArray("floors");

                                for (int j=0; j<floors.length(); j++)
                                {
                                    building.floors.add(new UOMABuildingFloor(floors.getJSONObject(j).getString("name")));
                                }

                                _buildings.add(building);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Sorting uses UOMABuilding's natural ordering, so the cached list and name
                    // lookups see that order rather than the response order.
                    Collections.sort(_buildings);

                    if (callback != null)
                    {
                        callback.completion(_buildings);
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }
}
