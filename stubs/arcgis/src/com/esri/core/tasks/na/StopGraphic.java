// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a route stop.
package com.esri.core.tasks.na;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

public class StopGraphic extends Graphic {
    public StopGraphic(Point point) { super(point, null); }
}
