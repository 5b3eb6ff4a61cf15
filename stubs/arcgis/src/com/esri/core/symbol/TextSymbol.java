// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a text label, kept, not drawn.
package com.esri.core.symbol;

public class TextSymbol extends MarkerSymbol {
    private final int _size;
    private final String _text;
    private final int _color;

    public TextSymbol(int size, String text, int color) {
        _size = size;
        _text = text;
        _color = color;
    }
}
