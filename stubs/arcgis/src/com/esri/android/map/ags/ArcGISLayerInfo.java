// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a map service sub-layer.
package com.esri.android.map.ags;

import java.util.ArrayList;
import java.util.List;

public class ArcGISLayerInfo {
    private final int _id;
    private boolean _visible;
    final List<ArcGISLayerInfo> _children = new ArrayList<>();

    ArcGISLayerInfo(int id, boolean visible) {
        _id = id;
        _visible = visible;
    }

    public int getId() { return _id; }

    public boolean isVisible() { return _visible; }

    public void setVisible(boolean visible) { _visible = visible; }

    public ArcGISLayerInfo[] getLayers() { return _children.toArray(new ArcGISLayerInfo[0]); }
}
