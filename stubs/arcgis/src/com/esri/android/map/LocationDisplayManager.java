// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): no location source;
// the started state and the settings are only recorded.
package com.esri.android.map;

public class LocationDisplayManager {
    public enum AutoPanMode { LOCATION }

    private boolean _started;
    private float _wanderExtentFactor;
    private AutoPanMode _autoPanMode;

    LocationDisplayManager() {
    }

    public void start() { _started = true; }

    public void stop() { _started = false; }

    public boolean isStarted() { return _started; }

    public void setWanderExtentFactor(float factor) { _wanderExtentFactor = factor; }

    public void setAutoPanMode(AutoPanMode mode) { _autoPanMode = mode; }
}
