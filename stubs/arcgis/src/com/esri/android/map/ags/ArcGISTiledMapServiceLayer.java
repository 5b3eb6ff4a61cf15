// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): a tiled map
// service; no tiles are fetched or drawn.
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

public class ArcGISTiledMapServiceLayer extends Layer {
    private final String _url;

    public ArcGISTiledMapServiceLayer(String url) {
        super(true);
        _url = url;
    }
}
