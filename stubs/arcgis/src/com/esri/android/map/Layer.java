// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a map layer; the
// map reports it loaded once it is both on the map and ready.
package com.esri.android.map;

public abstract class Layer {
    MapView _map;
    boolean _ready;
    private float _opacity = 1f;

    protected Layer(boolean ready) { _ready = ready; }

    /** Call on the main thread. */
    protected void ready() {
        _ready = true;
        if (_map != null) _map.layerReady(this);
    }

    public void setOpacity(float opacity) { _opacity = opacity; }

    public float getOpacity() { return _opacity; }
}
