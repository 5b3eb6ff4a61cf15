/*
 * Robolectric tests for the Knight Library indoor map, reached from Home through row 4 of the
 * Libraries menu. open() waits until the dynamic map layer lists its five top level layers;
 * visible() then writes the ids of every visible top level and child layer as one string, so a
 * whole floor is checked at once. The tests cover the floor chosen once the map has loaded, the
 * floor buttons with their highlight colours, and leaving before that first floor is shown.
 */
package edu.zalraro;

import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Knight indoor map: the floor buttons show one floor's layer and its children. */
public class KnightIndoorMapTest extends UOMATestBase {

    private ArcGISDynamicMapServiceLayer open() {
        tap(R.id.home_libraries_button);
        tapRow((ListView) activity.findViewById(R.id.library_main_menu), 4);
        ArcGISDynamicMapServiceLayer layer = (ArcGISDynamicMapServiceLayer) ((MapView) activity.findViewById(R.id.library_knight_map)).getLayers()[0];
        waitFor(() -> layer.getAllLayers().length == 5);
        return layer;
    }

    private static String visible(ArcGISDynamicMapServiceLayer layer) {
        StringBuilder s = new StringBuilder();
        for (ArcGISLayerInfo top : layer.getAllLayers()) {
            // Each visible top level id is written before the visible ids of its children; the
            // trailing space is trimmed at the end.
            if (top.isVisible()) s.append(top.getId()).append(' ');
            for (ArcGISLayerInfo c : top.getLayers()) if (c.isVisible()) s.append(c.getId()).append(' ');
        }
        return s.toString().trim();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int colour(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /** Back before the loaded map's status is handled (500 ms later) leaves without a crash. */
    @Test
    public void backBeforeTheFirstFloorIsShown() {
        open();
        activity.onBackPressed();
        // 600 ms passes the 500 ms delay, so the late status handling runs after the map screen
        // has gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Libraries", title());
    }

    @Test
    public void floorButtonShowsThatFloorOnly() {
        ArcGISDynamicMapServiceLayer layer = open();
        assertEquals("Knight Library Indoor Map", title());
        tap(R.id.ground);
        assertEquals("Ground Floor", text(R.id.library_knightmap_header));
        assertEquals("1 2 3", visible(layer));
    }

    @Test
    public void firstFloorOnLoadThenSelectedButtonHighlighted() {
        ArcGISDynamicMapServiceLayer layer = open();
        // Without advancing past 500 ms the first floor would not yet be chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("First Floor", text(R.id.library_knightmap_header));
        assertEquals("142 143 144", visible(layer));
        int yellow = activity.getResources().getColor(R.color.uo_yellow);
        assertEquals(yellow, colour(R.id.first));
        tap(R.id.fourth);
        assertEquals("Fourth Floor", text(R.id.library_knightmap_header));
        assertEquals("607 608 609", visible(layer));
        assertEquals(yellow, colour(R.id.fourth));
        // Selecting another floor turns the old button back to white.
        assertEquals(Color.WHITE, colour(R.id.first));
    }
}
