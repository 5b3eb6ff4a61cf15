// Stand-in for the ArcGIS Runtime SDK class of the same name (not the real SDK): graphics by uid,
// hit-tested through its MapView's transform; nothing is drawn.
package com.esri.android.map;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraphicsLayer extends Layer {
    private final Map<Integer, Graphic> _graphics = new LinkedHashMap<>();

    public GraphicsLayer() { super(true); }

    public int addGraphic(Graphic graphic) {
        _graphics.put(graphic.getUid(), graphic);
        return graphic.getUid();
    }

    public Graphic getGraphic(int uid) { return _graphics.get(uid); }

    public void removeGraphic(int uid) { _graphics.remove(uid); }

    public void removeAll() { _graphics.clear(); }

    /** Uids, in the order added, of the point graphics within tolerance pixels of screen point (x, y). */
    public int[] getGraphicIDs(float x, float y, int tolerance) {
        int[] found = new int[_graphics.size()];
        int n = 0;
        for (Graphic g : _graphics.values()) {
            if (_map != null && g.getGeometry() instanceof Point) {
                Point s = _map.toScreenPoint((Point) g.getGeometry());
                if (Math.hypot(s.getX() - x, s.getY() - y) <= tolerance) found[n++] = g.getUid();
            }
        }
        return java.util.Arrays.copyOf(found, n);
    }
}
