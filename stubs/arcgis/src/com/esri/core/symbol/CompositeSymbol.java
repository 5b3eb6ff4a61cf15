// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): symbols stacked in order.
package com.esri.core.symbol;

import java.util.ArrayList;
import java.util.List;

public class CompositeSymbol implements Symbol {
    private final List<Symbol> _symbols = new ArrayList<>();

    public void add(Symbol symbol) { _symbols.add(symbol); }
}
