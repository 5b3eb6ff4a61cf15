// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): the routes of a solve.
package com.esri.core.tasks.na;

import java.util.List;

public class RouteResult {
    private final List<Route> _routes;

    RouteResult(List<Route> routes) { _routes = routes; }

    public List<Route> getRoutes() { return _routes; }
}
