// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): shows a view as a
// child of the MapView, its bottom centre offset pixels right of and above the point's screen position.
package com.esri.android.map;

import android.view.View;

import com.esri.core.geometry.Point;

public class Callout {
    private final MapView _map;
    View _view;
    Point _point;
    int _offsetX;
    int _offsetY;
    private boolean _passTouchEventsToMapView;

    Callout(MapView map) { _map = map; }

    public void setOffset(int x, int y) {
        _offsetX = x;
        _offsetY = y;
    }

    public void setPassTouchEventsToMapView(boolean pass) { _passTouchEventsToMapView = pass; }

    public void animatedShow(Point point, View view) {
        hide();
        _point = point;
        _view = view;
        _map.addView(view);
    }

    public void hide() {
        if (_view != null) _map.removeView(_view);
        _view = null;
    }

    public boolean isShowing() { return _view != null; }
}
