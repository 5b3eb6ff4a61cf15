// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): route solve settings.
package com.esri.core.tasks.na;

public class RouteParameters {
    private boolean _returnDirections;
    private boolean _returnRoutes;
    NAFeaturesAsFeature _stops;

    RouteParameters() {
    }

    public void setReturnDirections(boolean returnDirections) { _returnDirections = returnDirections; }

    public void setReturnRoutes(boolean returnRoutes) { _returnRoutes = returnRoutes; }

    public void setStops(NAFeaturesAsFeature stops) { _stops = stops; }
}
