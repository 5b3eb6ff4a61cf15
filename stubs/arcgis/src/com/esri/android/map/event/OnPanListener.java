// Stand-in for the ArcGIS Runtime SDK interface of the same name (not the real SDK): drag steps
// (from x, from y, to x, to y in screen pixels) around each map move and at the finger's lift.
package com.esri.android.map.event;

public interface OnPanListener {
    void prePointerMove(float fromX, float fromY, float toX, float toY);

    void postPointerMove(float fromX, float fromY, float toX, float toY);

    void prePointerUp(float fromX, float fromY, float toX, float toY);

    void postPointerUp(float fromX, float fromY, float toX, float toY);
}
