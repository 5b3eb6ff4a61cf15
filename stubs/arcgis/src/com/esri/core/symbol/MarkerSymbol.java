// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a point symbol with a pixel offset.
package com.esri.core.symbol;

public abstract class MarkerSymbol implements Symbol {
    private float _offsetX;
    private float _offsetY;

    public void setOffsetX(float offsetX) { _offsetX = offsetX; }

    public void setOffsetY(float offsetY) { _offsetY = offsetY; }
}
