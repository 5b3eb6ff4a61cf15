// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): geometry, symbol
// and attributes, with a uid unique in the process.
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Graphic {
    private static final AtomicInteger NEXT_UID = new AtomicInteger(1);

    private final int _uid = NEXT_UID.getAndIncrement();
    private final Geometry _geometry;
    private final Symbol _symbol;
    private final Map<String, Object> _attributes;

    public Graphic(Geometry geometry, Symbol symbol) {
        this(geometry, symbol, new HashMap<String, Object>());
    }

    public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes) {
        _geometry = geometry;
        _symbol = symbol;
        _attributes = attributes;
    }

    public int getUid() { return _uid; }

    public Geometry getGeometry() { return _geometry; }

    public Object getAttributeValue(String name) { return _attributes.get(name); }
}
