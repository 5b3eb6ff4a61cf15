// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a map point.
package com.esri.core.geometry;

public class Point extends Geometry {
    private final double _x;
    private final double _y;

    public Point(double x, double y) {
        _x = x;
        _y = y;
    }

    public double getX() { return _x; }

    public double getY() { return _y; }
}
