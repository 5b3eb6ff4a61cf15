// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): one solved route.
package com.esri.core.tasks.na;

import com.esri.core.map.Graphic;

public class Route {
    private final Graphic _graphic;
    private final double _miles;

    Route(Graphic graphic, double miles) {
        _graphic = graphic;
        _miles = miles;
    }

    public Graphic getRouteGraphic() { return _graphic; }

    public double getTotalMiles() { return _miles; }
}
