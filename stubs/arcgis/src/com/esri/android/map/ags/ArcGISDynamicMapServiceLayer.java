// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): reads the sub-layers
// from <url>?f=json in the background (scheme and host replaced by the system property
// uoma.api.base when set); a failed read leaves it without layers. Nothing is drawn.
package com.esri.android.map.ags;

import android.os.Handler;
import android.os.Looper;

import com.esri.android.map.Layer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class ArcGISDynamicMapServiceLayer extends Layer {
    private ArcGISLayerInfo[] _layers = new ArcGISLayerInfo[0];

    public ArcGISDynamicMapServiceLayer(final String url) {
        super(false);
        new Thread(() -> {
            final ArcGISLayerInfo[] layers = read(url);
            new Handler(Looper.getMainLooper()).post(() -> {
                _layers = layers;
                ready();
            });
        }).start();
    }

    private static ArcGISLayerInfo[] read(String url) {
        List<ArcGISLayerInfo> top = new ArrayList<>();
        try {
            String base = System.getProperty("uoma.api.base");
            URL u = new URL((base == null ? url : base + new URL(url).getFile()) + "?f=json");
            try (Scanner s = new Scanner(u.openStream(), "UTF-8")) {
                JSONArray layers = new JSONObject(s.useDelimiter("\\A").next()).getJSONArray("layers");
                Map<Integer, ArcGISLayerInfo> byId = new HashMap<>();
                for (int i = 0; i < layers.length(); i++) {
                    JSONObject o = layers.getJSONObject(i);
                    byId.put(o.getInt("id"), new ArcGISLayerInfo(o.getInt("id"), o.optBoolean("defaultVisibility", true)));
                }
                for (int i = 0; i < layers.length(); i++) {
                    JSONObject o = layers.getJSONObject(i);
                    int parent = o.optInt("parentLayerId", -1);
                    ArcGISLayerInfo info = byId.get(o.getInt("id"));
                    if (parent == -1) top.add(info);
                    else byId.get(parent)._children.add(info);
                }
            }
        } catch (Exception e) {
            top.clear();
        }
        return top.toArray(new ArcGISLayerInfo[0]);
    }

    /** The top-level sub-layers, each holding its children. */
    public ArcGISLayerInfo[] getAllLayers() { return _layers; }

    /** Nothing is drawn, so there is nothing to redraw. */
    public void refresh() {
    }
}
