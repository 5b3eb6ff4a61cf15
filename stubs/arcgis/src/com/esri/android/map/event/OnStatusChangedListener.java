// Stand-in for the ArcGIS Runtime SDK interface of the same name (not the real SDK): map and layer status.
package com.esri.android.map.event;

public interface OnStatusChangedListener {
    enum STATUS { INITIALIZED, LAYER_LOADED }

    void onStatusChanged(Object source, STATUS status);
}
