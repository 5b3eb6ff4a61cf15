// Stand-in for the ArcGIS Runtime SDK interface of the same name (not the real SDK): symbols are kept, not drawn.
package com.esri.core.symbol;

public interface Symbol {
}
