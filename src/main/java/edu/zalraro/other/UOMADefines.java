/*
 * Central string constants: the API host and scheme for production and development, a broadcast
 * name, a state key, map service addresses, a building layer base and a Flickr key.
 */
package edu.zalraro.other;

/**
 * Has constants for the UOMA app
 */
public class UOMADefines {

    public static final String kUOMAAPIHost = "gis.zalraro.edu";
    public static final String kUOMAAPIScheme = "https";

    /**
     * The development host and scheme are equal to the production ones, so switching between them
     * changes no request.
     */
    public static final String kUOMADevelopmentAPIHost = "gis.zalraro.edu";
    public static final String kUOMADevelopmentAPIScheme = "https";

    /**
     * Shared key names; any sender and receiver must use exactly these strings.
     */
    public static final String kUOMAClearCacheBroadcast = "clear-cache";
    public static final String kUOMAStateEventsLastCheckedDate = "events-last-checked";

    /**
     * Map service base addresses, all on the same host as kUOMAAPIHost.
     */
    public static final String kUOMAMoveInMapURL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/MoveIn/MapServer";
    public static final String kUOMACampusMapURL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/BaseMap/MapServer";
    public static final String kUOMACampusMap1913URL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/Base1913/MapServer";
    public static final String kUOMAAirPhotoURL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/AirPhoto/MapServer";
    public static final String kUOMAAirPhoto1947URL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/AirPhoto1947/MapServer";
    public static final String kUOMAParkingMapURL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/ParkingMap/MapServer";
    public static final String kUOMATreeMapURL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/TreeMap/MapServer";
    public static final String kUOMAAccessibilityMapURL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/Accessibility/MapServer";
    public static final String kUOMABikingMapURL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/BikeMap/MapServer";
    public static final String kUOMASafetyMapURL = "https://gis.zalraro.edu/arcgis/rest/services/Mobile/SafetyMap/MapServer";

    /**
     * Ends with a slash, so a service path can be appended directly.
     */
    public static final String kUOMABuildingLayerBase = "https://gis.zalraro.edu/ArcGIS/rest/services/basemaps/";


    public static final String kFlickrKey = "YOUR_FLICKR_API_KEY";
}
