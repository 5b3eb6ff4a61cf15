/*
 * Drives the campus map screen the way a user would, with taps, map touches and dialog rows on the
 * activity the base class builds, then checks the map's layers, scale, toolbars and texts after
 * each step. openMap must run first in every test, because it opens the screen and stores the
 * MapView that the touch, pan and tap helpers send events to. Dialogs are looked up by fragment
 * tag, and their rows are read by building row views from the adapter. Store answers arrive on
 * other threads, so steps that need data go through waitFor; delayed floor switches are run by
 * moving the main looper's clock forward.
 */
package edu.zalraro.fragments.Maps;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.core.geometry.Point;

import edu.zalraro.R;
import edu.zalraro.UOMATestBase;
import edu.zalraro.helpers.UOMAGISHelpers;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The campus map, from the Home tile: layers, legend, buildings, floors, search, routing, GPS. */
public class CampusMapTest extends UOMATestBase {
    /**
     * Every layer URL is compared exactly against this prefix. Base-map paths use "arcgis/rest"
     * and floor paths use "ArcGIS/rest", so the case of each expected path matters.
     */
    private static final String BASE = "https://gis.zalraro.edu/";
    /**
     * Set by openMap and null before it, so every helper that touches the map needs openMap to
     * have run.
     */
    private MapView map;

    private void openMap() {
        tap(R.id.home_map_button);
        assertEquals("Campus Map", title());
        map = (MapView) activity.findViewById(R.id.map);
        // Each test starts from this 7500 scale; the later checks of 2200, 1500 and 3200 show how
        // picking, entering and leaving a building change it.
        assertEquals(7500.0, map.getScale(), 0);
    }

    private DialogFragment dialog(String tag) {
        // Gives null once the dialog is dismissed, which is how the tests check that tapping a row
        // closed it.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private ListView dialogList(String tag, int id) {
        // The dialog must be showing, or getDialog() has nothing to search.
        return (ListView) dialog(tag).getDialog().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        View v = activity.findViewById(id);
        // A view missing from the layout counts as hidden, so assertFalse on it passes too.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private static String url(Layer layer) throws Exception {
        // The layer's URL comes from its private _url field through reflection. The layer passed
        // in must be a tiled map service layer, which holds for index 0 (base map) and index 3
        // (floor).
        Field f = ArcGISTiledMapServiceLayer.class.getDeclaredField("_url");
        f.setAccessible(true);
        return (String) f.get(layer);
    }

    private static String rowText(ListView list, int pos, int id) {
        // Passing null as the recycled view makes the adapter build a fresh row. Section headers
        // and building rows keep their text under different ids.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    private void touch(int action, float x, float y) {
        // Down time 0 and meta state 0; the idle that follows lets the map handle each event
        // before the next one arrives.
        map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    private void tapMap(Point screen) {
        // A down and an up at the same point, with no move between them, reach the map as a single
        // tap.
        touch(MotionEvent.ACTION_DOWN, (float) screen.getX(), (float) screen.getY());
        touch(MotionEvent.ACTION_UP, (float) screen.getX(), (float) screen.getY());
    }

    private ListView results(String query) {
        EditText box = (EditText) dialog("MapSearch").getDialog().findViewById(R.id.map_search_text);
        box.setText(query);
        // Fires the keyboard's search action, so the query is sent without a button press.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = dialogList("MapSearch", R.id.map_search_results);
        // Until results arrive, reading row 0 may throw, and waitFor treats that as not ready yet.
        waitFor(() -> list.getAdapter().getItem(0) != null);
        return list;
    }

    private void search(String query, int row) {
        tapRow(results(query), row);
        // Waits for the dialog to close after the pick, so callers see the state the pick
        // produced.
        waitFor(() -> dialog("MapSearch") == null);
    }

    private void after1200ms() {
        // Floor changes finish in tasks posted with a delay; moving the looper clock 1200 ms runs
        // them before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    /** Opens the building list, filters by the typed text and picks the only match. */
    private void pickBuilding(String filter, String name) {
        tap(R.id.buildings_button);
        ListView list = dialogList("BuildingList", R.id.building_list);
        // Three buildings, each under its own letter header (A, E, K), make 6 rows: a header at 0
        // and Allen Hall at 1.
        waitFor(() -> list.getCount() == 6);
        assertEquals("A", rowText(list, 0, R.id.sectionLabel));
        assertEquals("Allen Hall", rowText(list, 1, android.R.id.text1));
        ((EditText) dialog("BuildingList").getDialog().findViewById(R.id.building_filter)).setText(filter);
        // Once the filter leaves one match, no header is left, so row 0 is the building itself.
        waitFor(() -> list.getCount() == 1);
        assertEquals(name, rowText(list, 0, android.R.id.text1));
        tapRow(list, 0);
        assertNull(dialog("BuildingList"));
        assertEquals(name, text(R.id.callout_building_name));
    }

    @Test
    public void layerListSwapsBaseMapAndLegendFollowsIt() throws Exception {
        openMap();
        tap(R.id.maplayers_button);
        ListView list = dialogList("MapLayerList", R.id.uoma_list);
        assertEquals(9, list.getCount());
        int yellow = activity.getResources().getColor(R.color.uo_yellow);
        // The current base map's row has the yellow background; at first that is row 0, and after
        // a pick it moves to row 2.
        assertEquals(yellow, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
        assertEquals("Bicycling Map", rowText(list, 2, android.R.id.text1));
        // Kept to prove that a pick replaces only layer 0: layer 1 must be the same object
        // afterwards, and the count stays at 4.
        Layer[] before = map.getLayers();
        tapRow(list, 2);
        assertNull(dialog("MapLayerList"));
        Layer[] after = map.getLayers();
        assertEquals(BASE + "arcgis/rest/services/Mobile/BikeMap/MapServer", url(after[0]));
        assertSame(before[1], after[1]);
        assertEquals(4, after.length);

        tap(R.id.maplegend_button);
        assertTrue(shown(R.id.map_legend_frame));
        ImageView legend = (ImageView) activity.findViewById(R.id.map_legend_image);
        // The legend image is taken from the resource that belongs to the chosen base map.
        assertEquals(R.drawable.bicycling_legend, shadowOf(legend.getDrawable()).getCreatedFromResId());
        tap(R.id.maplegend_button);
        assertFalse(shown(R.id.map_legend_frame));

        tap(R.id.maplayers_button);
        ListView again = dialogList("MapLayerList", R.id.uoma_list);
        assertEquals(yellow, ((ColorDrawable) again.getAdapter().getView(2, null, again).getBackground()).getColor());
        tapRow(again, 5);
        assertEquals(BASE + "arcgis/rest/services/Mobile/TreeMap/MapServer", url(map.getLayers()[0]));
        tap(R.id.maplegend_button);
        // The test expects no legend to appear for the layer in row 5.
        assertFalse(shown(R.id.map_legend_frame));
    }

    @Test
    public void buildingListEnterFloorsAndExit() throws Exception {
        openMap();
        pickBuilding("ERB", "Erb Memorial Union");
        // The expected center is built with the same Web Mercator helper; only X is compared, to
        // within 1e-6.
        Point center = UOMAGISHelpers.GetWMPointFromLatLon(-123.0743, 44.0450);
        assertEquals(center.getX(), map.getCenter().getX(), 1e-6);
        assertEquals(2200.0, map.getScale(), 0);

        activity.findViewById(R.id.callout_building_enter_button).performClick();
        idle();
        assertFalse(shown(R.id.map_toolbar));
        assertTrue(shown(R.id.map_building_toolbar));
        assertEquals("Erb Memorial Union : First Floor", text(R.id.map_building_info));
        // Entering adds a floor layer at index 3, which makes 5 layers, starts on the First Floor
        // and zooms to 1500.
        assertEquals(5, map.getLayers().length);
        assertEquals(BASE + "ArcGIS/rest/services/basemaps/first/MapServer", url(map.getLayers()[3]));
        assertEquals(1500.0, map.getScale(), 0);
        assertTrue(activity.findViewById(R.id.mtb_building_stairs_up).isEnabled());

        tap(R.id.mtb_building_stairs_up);
        // The floor text and layer only change once the delayed switch has run.
        after1200ms();
        assertEquals("Erb Memorial Union : Second Floor", text(R.id.map_building_info));
        assertEquals(BASE + "ArcGIS/rest/services/basemaps/second/MapServer", url(map.getLayers()[3]));
        assertEquals(5, map.getLayers().length);
        assertFalse(activity.findViewById(R.id.mtb_building_stairs_up).isEnabled());
        // On the top floor, the up button is disabled and dimmed to alpha 0.4. The test expects
        // this building's floors from Ground to Second: two steps down from Second end on Ground,
        // where down is disabled.
        assertEquals(0.4f, activity.findViewById(R.id.mtb_building_stairs_up).getAlpha(), 0);
        tap(R.id.mtb_building_stairs_down);
        after1200ms();
        tap(R.id.mtb_building_stairs_down);
        after1200ms();
        assertEquals("Erb Memorial Union : Ground Floor", text(R.id.map_building_info));
        assertFalse(activity.findViewById(R.id.mtb_building_stairs_down).isEnabled());
        assertTrue(activity.findViewById(R.id.mtb_building_stairs_up).isEnabled());

        tap(R.id.maplegend_button);
        assertEquals(R.drawable.legend_interior, shadowOf(((ImageView) activity.findViewById(R.id.map_legend_image)).getDrawable()).getCreatedFromResId());
        // Inside a building, the legend shows the interior key and covers the building info line
        // until it is closed again.
        assertFalse(shown(R.id.map_building_info));
        tap(R.id.maplegend_button);
        assertTrue(shown(R.id.map_building_info));

        tap(R.id.mtb_exit_building);
        assertTrue(shown(R.id.map_toolbar));
        assertFalse(shown(R.id.map_building_toolbar));
        assertEquals(4, map.getLayers().length);
        // Leaving the building drops the floor layer and sets the scale to 3200, not back to the
        // opening 7500.
        assertEquals(3200.0, map.getScale(), 0);
    }

    private void enterKnight() {
        // Needs openMap to have run.
        pickBuilding("knight", "Knight Library");
        activity.findViewById(R.id.callout_building_enter_button).performClick();
        idle();
    }

    private void pan(float dx) {
        // Drags horizontally by dx pixels, starting from the map center's screen point.
        Point c = map.toScreenPoint(map.getCenter());
        float x = (float) c.getX(), y = (float) c.getY();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y);
        touch(MotionEvent.ACTION_UP, x + dx, y);
    }

    @Test
    public void panningAwayFromBuildingLeavesIt() {
        openMap();
        enterKnight();
        // A 40 px pan stays inside the building; a 3000 px pan takes the view far enough away to
        // start leaving.
        pan(40);
        assertEquals("Knight Library : First Floor", text(R.id.map_building_info));
        pan(-3000);
        assertEquals("You are leaving Knight Library", text(R.id.map_building_info));
        // The floor layer is captured before it is removed, so its opacity can still be read while
        // the fade-out runs.
        Layer floor = map.getLayers()[3];
        waitFor(() -> floor.getOpacity() < 0.5f);
        waitFor(() -> shown(R.id.map_toolbar));
        assertFalse(shown(R.id.map_building_toolbar));
        assertFalse(shown(R.id.map_building_info));
        assertEquals(4, map.getLayers().length);
        assertEquals(3200.0, map.getScale(), 0);
    }

    /** Exit, or leaving the map, while the fade-out runs stops it: no later step fails. */
    @Test
    public void exitOrBackDuringTheFadeOut() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception thrown later on any thread, for example by a fade step that runs after
        // exit, is collected instead of being lost. The old handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            openMap();
            enterKnight();
            pan(-3000);
            tap(R.id.mtb_exit_building);
            // A real-time sleep, because the fade advances on another thread as well as on the
            // looper.
            Thread.sleep(400);
            idle();
            assertTrue(shown(R.id.map_toolbar));
            enterKnight();
            pan(-3000);
            activity.onBackPressed();
            idle();
            Thread.sleep(400);
            idle();
            assertEquals("University of Oregon", title());
            // Comparing against an empty list makes a failure print the collected exceptions.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void searchPinsResultWithCalloutAndEntersItsBuilding() {
        openMap();
        tap(R.id.mapSearchButton);
        ListView list = results("jane");
        assertEquals("Jane Doe", rowText(list, 0, R.id.srTitle));
        assertEquals("PERSON", rowText(list, 0, R.id.srDetail));
        tapRow(list, 0);
        assertNull(dialog("MapSearch"));
        // A person result opens the search-result callout, not the building callout.
        assertEquals("Jane Doe", text(R.id.callout_searchresult_name));

        tap(R.id.mapSearchButton);
        search("lib", 1);
        assertEquals("Knight Library", text(R.id.callout_building_name));
        // A room result shows its building's callout with floor and room as subtitle, and centers
        // on the room's own point, so Y is checked against the room's coordinates.
        assertEquals("Second Floor, Room 267", text(R.id.callout_building_subtitle));
        Point room = UOMAGISHelpers.GetWMPointFromLatLon(-123.0768, 44.0431);
        assertEquals(room.getY(), map.getCenter().getY(), 1e-6);
        activity.findViewById(R.id.callout_building_enter_button).performClick();
        idle();
        // The test expects entering from a room result to open on the First Floor, not on the
        // room's floor.
        assertEquals("Knight Library : First Floor", text(R.id.map_building_info));
    }

    @Test
    public void routingByTapsShowsFeetThenMiles() {
        openMap();
        tap(R.id.routing_button);
        assertTrue(shown(R.id.map_routing_frame));
        Point from = map.getCenter();
        tapMap(map.toScreenPoint(from));
        assertEquals("Map Location", text(R.id.map_route_from));
        GraphicsLayer pins = (GraphicsLayer) map.getLayers()[1];
        // Meters per mile times the Web Mercator scale factor cosh(y/R) at this Y. A map offset of
        // 0.06 * perMile is therefore about 0.06 ground miles.
        double perMile = 1609.344 * Math.cosh(from.getY() / 6378137.0);
        tapMap(map.toScreenPoint(new Point(from.getX() + 0.06 * perMile, from.getY())));
        assertEquals("Map Location", text(R.id.map_route_to));
        waitFor(() -> text(R.id.map_route_info).startsWith("Walking"));
        // 0.06 miles is 316.80 feet, and the expected times work out to 15 minutes a mile (0.06 →
        // 0.90). The test expects the switch from feet to miles to fall between 0.06 and 0.07
        // miles.
        assertEquals("Walking distance: 316.80 feet in about 0.90 minutes.", text(R.id.map_route_info));
        Point s = map.toScreenPoint(from);
        // The start pin is the one graphic within 2 px of the start point.
        assertEquals(1, pins.getGraphicIDs((float) s.getX(), (float) s.getY(), 2).length);

        // A third tap replaces the end point, and the route is recomputed: 0.07 miles → 1.05
        // minutes.
        tapMap(map.toScreenPoint(new Point(from.getX() + 0.07 * perMile, from.getY())));
        waitFor(() -> text(R.id.map_route_info).startsWith("Walking"));
        assertEquals("Walking distance: 0.07 miles in about 1.05 minutes.", text(R.id.map_route_info));

        tap(R.id.routing_button);
        assertFalse(shown(R.id.map_routing_frame));
        assertEquals("", text(R.id.map_route_from));
        s = map.toScreenPoint(from);
        // Turning routing off clears the fields and removes the start pin from the pins layer.
        assertEquals(0, pins.getGraphicIDs((float) s.getX(), (float) s.getY(), 2).length);
    }

    @Test
    public void routingBySearchResults() {
        openMap();
        tap(R.id.routing_button);
        // Tapping a route field opens the map search; the chosen result's name fills that field.
        tap(R.id.map_route_from);
        search("knight", 0);
        assertEquals("Knight Library", text(R.id.map_route_from));
        tap(R.id.map_route_to);
        search("erb", 0);
        assertEquals("Erb Memorial Union", text(R.id.map_route_to));
        waitFor(() -> text(R.id.map_route_info).startsWith("Walking"));
        // At the same 15 minutes a mile, 0.20 miles → 3.00 minutes.
        assertEquals("Walking distance: 0.20 miles in about 3.00 minutes.", text(R.id.map_route_info));
    }

    @Test
    public void gpsButtonStartsAndStopsLocationDisplay() {
        openMap();
        tap(R.id.gps_button);
        assertTrue(map.getLocationDisplayManager().isStarted());
        tap(R.id.gps_button);
        assertFalse(map.getLocationDisplayManager().isStarted());
    }
}
