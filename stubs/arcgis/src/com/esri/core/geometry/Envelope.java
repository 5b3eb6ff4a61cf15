// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): an axis-aligned
// rectangle; the no-argument one is empty (NaN) until a point is merged.
package com.esri.core.geometry;

public class Envelope extends Geometry {
    double _xMin = Double.NaN, _yMin = Double.NaN, _xMax = Double.NaN, _yMax = Double.NaN;

    public Envelope() {
    }

    public Envelope(double x1, double y1, double x2, double y2) {
        _xMin = Math.min(x1, x2);
        _yMin = Math.min(y1, y2);
        _xMax = Math.max(x1, x2);
        _yMax = Math.max(y1, y2);
    }

    public boolean isEmpty() { return Double.isNaN(_xMin); }

    public void merge(Point p) {
        if (isEmpty()) {
            _xMin = _xMax = p.getX();
            _yMin = _yMax = p.getY();
        } else {
            _xMin = Math.min(_xMin, p.getX());
            _yMin = Math.min(_yMin, p.getY());
            _xMax = Math.max(_xMax, p.getX());
            _yMax = Math.max(_yMax, p.getY());
        }
    }

    /** Grows each side by dx (left and right) and dy (bottom and top). */
    public void inflate(double dx, double dy) {
        _xMin -= dx;
        _xMax += dx;
        _yMin -= dy;
        _yMax += dy;
    }

    public Point getCenter() { return new Point((_xMin + _xMax) / 2, (_yMin + _yMax) / 2); }

    public double getWidth() { return _xMax - _xMin; }

    public double getHeight() { return _yMax - _yMin; }
}
