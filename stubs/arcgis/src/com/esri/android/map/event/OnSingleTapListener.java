// Stand-in for the ArcGIS Runtime SDK interface of the same name (not the real SDK): a tap's screen point.
package com.esri.android.map.event;

public interface OnSingleTapListener {
    void onSingleTap(float x, float y);
}
