// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): intersection of
// envelopes and points (a point counts as a zero-size envelope).
package com.esri.core.geometry;

public class GeometryEngine {
    public static boolean intersects(Geometry a, Geometry b, SpatialReference sr) {
        Envelope e = box(a), f = box(b);
        return e._xMin <= f._xMax && f._xMin <= e._xMax && e._yMin <= f._yMax && f._yMin <= e._yMax;
    }

    private static Envelope box(Geometry g) {
        if (g instanceof Point) {
            Point p = (Point) g;
            return new Envelope(p.getX(), p.getY(), p.getX(), p.getY());
        }
        return (Envelope) g;
    }
}
