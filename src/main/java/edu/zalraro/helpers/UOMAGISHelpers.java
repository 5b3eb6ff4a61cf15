package edu.zalraro.helpers;

import com.esri.core.geometry.Point;

public class UOMAGISHelpers {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Projects a WGS84 longitude and latitude (longitude first) to Web Mercator (EPSG:3857).
     */
    public static Point GetWMPointFromLatLon(double lon, double lat) {
        double x = EARTH_RADIUS * Math.toRadians(lon);
        double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return new Point(x, y);
    }
}
