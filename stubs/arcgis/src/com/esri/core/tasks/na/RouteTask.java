// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): no server is asked;
// the route is the straight line between the first two stops.
package com.esri.core.tasks.na;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;

import java.util.Collections;

public class RouteTask {
    private final String _url;

    private RouteTask(String url) { _url = url; }

    public static RouteTask createOnlineRouteTask(String url, Object credentials) { return new RouteTask(url); }

    public RouteParameters retrieveDefaultRouteTaskParameters() { return new RouteParameters(); }

    public RouteResult solve(RouteParameters params) {
        Point a = (Point) params._stops._features[0].getGeometry();
        Point b = (Point) params._stops._features[1].getGeometry();
        Polyline line = new Polyline();
        line.startPath(a);
        line.lineTo(b);
        // Web Mercator metres shrink by cos(latitude) = 1 / cosh(y / R) at the midpoint's y.
        double metres = Math.hypot(b.getX() - a.getX(), b.getY() - a.getY()) / Math.cosh((a.getY() + b.getY()) / 2 / 6378137.0);
        return new RouteResult(Collections.singletonList(new Route(new Graphic(line, null), metres / 1609.344)));
    }
}
