// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): holds layers and
// one screen<->map transform (centre, scale, view size), reports taps, drags and layer status,
// and lays out the callout. It draws only its background, no tiles.
package com.esri.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    /** Scale denominator per (map metre per pixel): 96 dpi * 39.37 in/m. */
    private static final double PIXELS_PER_METRE = 96 * 39.37;

    private final List<Layer> _layers = new ArrayList<>();
    private final Handler _main = new Handler(Looper.getMainLooper());
    private final Callout _callout = new Callout(this);
    private final LocationDisplayManager _locationDisplayManager = new LocationDisplayManager();
    private double _centerX;
    private double _centerY;
    private double _scale = 5e8;
    private double _minScale;
    private boolean _initialized;
    private OnStatusChangedListener _statusListener;
    private OnSingleTapListener _tapListener;
    private OnPanListener _panListener;
    private float _downX, _downY, _lastX, _lastY;
    private boolean _dragging;

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Only the background colour is applied in this stub, and the grid colour, size and line width
     * are ignored, unlike the SDK, which also draws a grid with them.
     */
    public void setMapBackground(int backgroundColor, int gridColor, float gridSize, float gridLineWidth) {
        setBackgroundColor(backgroundColor);
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) { _statusListener = listener; }

    public void setOnSingleTapListener(OnSingleTapListener listener) { _tapListener = listener; }

    public void setOnPanListener(OnPanListener listener) { _panListener = listener; }

    public void addLayer(Layer layer) { addLayer(layer, _layers.size()); }

    public void addLayer(Layer layer, int index) {
        _layers.add(index, layer);
        layer._map = this;
        if (layer._ready) layerReady(layer);
    }

    public void removeLayer(Layer layer) {
        _layers.remove(layer);
        layer._map = null;
    }

    public void removeLayer(int index) { _layers.remove(index)._map = null; }

    public Layer[] getLayers() { return _layers.toArray(new Layer[0]); }

    /** Posts INITIALIZED (for the first layer ready) and then LAYER_LOADED to the main thread. */
    void layerReady(final Layer layer) {
        _main.post(() -> {
            boolean first = !_initialized;
            _initialized = true;
            if (_statusListener == null) return;
            if (first) _statusListener.onStatusChanged(this, OnStatusChangedListener.STATUS.INITIALIZED);
            _statusListener.onStatusChanged(layer, OnStatusChangedListener.STATUS.LAYER_LOADED);
        });
    }

    public Callout getCallout() { return _callout; }

    public LocationDisplayManager getLocationDisplayManager() { return _locationDisplayManager; }

    /**
     * Always wkid 102100 in this stub, whatever layers are present, unlike the SDK, where the map
     * takes the spatial reference of its base layer.
     */
    public SpatialReference getSpatialReference() { return SpatialReference.create(102100); }

    /** The largest scale denominator allowed (the farthest zoom-out); 0 means no limit. */
    public void setMinScale(double minScale) { _minScale = minScale; }

    public double getScale() { return _scale; }

    public Point getCenter() { return new Point(_centerX, _centerY); }

    /** Centres on the point at that scale (capped by the min scale); a null point is ignored. */
    public void zoomToScale(Point center, double scale) {
        if (center == null) return;
        _centerX = center.getX();
        _centerY = center.getY();
        _scale = _minScale > 0 ? Math.min(scale, _minScale) : scale;
        requestLayout();
    }

    /** Centres on the envelope at the smallest scale that shows all of it; an empty one is ignored. */
    public void setExtent(Envelope extent) {
        if (extent.isEmpty()) return;
        zoomToScale(extent.getCenter(), Math.max(extent.getWidth() / viewWidth(), extent.getHeight() / viewHeight()) * PIXELS_PER_METRE);
    }

    public Envelope getExtent() {
        double r = resolution();
        return new Envelope(_centerX - viewWidth() / 2.0 * r, _centerY - viewHeight() / 2.0 * r, _centerX + viewWidth() / 2.0 * r, _centerY + viewHeight() / 2.0 * r);
    }

    public Point toMapPoint(float x, float y) {
        double r = resolution();
        return new Point(_centerX + (x - viewWidth() / 2.0) * r, _centerY - (y - viewHeight() / 2.0) * r);
    }

    public Point toScreenPoint(Point p) {
        double r = resolution();
        return new Point((p.getX() - _centerX) / r + viewWidth() / 2.0, (_centerY - p.getY()) / r + viewHeight() / 2.0);
    }

    private double resolution() { return _scale / PIXELS_PER_METRE; }

    // Before layout the display's size stands in for the view's.
    private int viewWidth() { return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels; }

    private int viewHeight() { return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels; }

    /** A press and release within the touch slop is a single tap; a longer drag pans the map. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _downX = _lastX = x;
                _downY = _lastY = y;
                _dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!_dragging && Math.hypot(x - _downX, y - _downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) break;
                _dragging = true;
                if (_panListener != null) _panListener.prePointerMove(_lastX, _lastY, x, y);
                double r = resolution();
                _centerX -= (x - _lastX) * r;
                _centerY += (y - _lastY) * r;
                requestLayout();
                if (_panListener != null) _panListener.postPointerMove(_lastX, _lastY, x, y);
                _lastX = x;
                _lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!_dragging) {
                    if (_tapListener != null) _tapListener.onSingleTap(x, y);
                } else if (_panListener != null) {
                    _panListener.prePointerUp(_downX, _downY, x, y);
                    _panListener.postPointerUp(_downX, _downY, x, y);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View v = _callout._view;
        if (v == null) return;
        Point s = toScreenPoint(_callout._point);
        int left = (int) Math.round(s.getX()) - v.getMeasuredWidth() / 2 + _callout._offsetX;
        int top = (int) Math.round(s.getY()) - v.getMeasuredHeight() - _callout._offsetY;
        v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }
}
