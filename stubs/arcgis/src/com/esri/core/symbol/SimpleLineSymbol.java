// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a line style, kept, not drawn.
package com.esri.core.symbol;

public class SimpleLineSymbol implements Symbol {
    public enum STYLE { SOLID }

    private final int _color;
    private final float _width;
    private final STYLE _style;

    public SimpleLineSymbol(int color, float width, STYLE style) {
        _color = color;
        _width = width;
        _style = style;
    }
}
