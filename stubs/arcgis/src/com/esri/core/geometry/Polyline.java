// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a line through points.
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Geometry {
    private final List<Point> _points = new ArrayList<>();

    public void startPath(Point p) { _points.add(p); }

    public void lineTo(Point p) { _points.add(p); }
}
