/*
 * Robolectric tests for Events: the category list opened from the Home tile, a category's events
 * under date headers, event details, the event map with one pin, and how UOMAEventsStore groups
 * and reloads events. Events load asynchronously, so each step waits for the adapter counts it
 * needs before reading rows. Helpers tap action bar items by their visible text, clear the store's
 * cache with a local broadcast, and format dates with the default locale's SHORT styles, as the
 * screens do.
 */
package edu.zalraro;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Events.UOMAEvent;
import edu.zalraro.stores.UOMAEventsStore;
import edu.zalraro.stubs.UOMAStubServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Events: categories, a category's dated list, details, the event map, and the store's rules. */
public class EventsTest extends UOMATestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the action bar item with that title; false when it is not there. */
    static boolean tapMenu(View v, String title) {
        // Searches the view tree depth first for a shown TextView with exactly that text and
        // clicks the first match; the result is performClick's, true only when a click listener
        // ran.
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString()) && v.isShown()) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapMenu(((ViewGroup) v).getChildAt(i), title)) return true;
        return false;
    }

    boolean tapMenu(String title) {
        // Idles before so the menu reflects the last screen change, and after so the click's
        // effects have run.
        idle();
        boolean found = tapMenu(activity.getWindow().getDecorView(), title);
        idle();
        return found;
    }

    static void clearCache() {
        // The broadcast goes through LocalBroadcastManager on the application context; idle lets
        // receivers handle it before the caller goes on.
        LocalBroadcastManager.getInstance(UOMAApplication.getAppContext()).sendBroadcast(new Intent("clear-cache"));
        idle();
    }

    /** Opens Events from Home and the category at that row; returns the events list. */
    ListView openCategory(int row) {
        tap(R.id.home_events_button);
        final ListView cats = (ListView) activity.findViewById(R.id.newsFeedListView);
        // Waits for all four categories and a non-null first item so the tap hits a loaded row,
        // then for more than one events row, since a loaded category puts a date header before its
        // first event.
        waitFor(() -> cats.getAdapter().getCount() == 4 && cats.getAdapter().getItem(0) != null);
        tapRow(cats, row);
        final ListView list = (ListView) activity.findViewById(R.id.eventsListView);
        waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    static String day(long ms) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(ms));
    }

    @Test
    public void categoriesEventDetailsAndMap() {
        tap(R.id.home_events_button);
        assertEquals("Events", title());
        ListView cats = (ListView) activity.findViewById(R.id.newsFeedListView);
        waitFor(() -> cats.getAdapter().getCount() == 4);
        String[] expected = {"Arts|2 Events", "Athletics|3 Events", "Exhibits|1 Events", "Lectures|1 Events"};
        for (int i = 0; i < 4; i++) {
            View row = cats.getAdapter().getView(i, null, cats);
            assertEquals(expected[i], text(row, R.id.sc2DetailTitle) + "|" + text(row, R.id.sc2DetailDescription));
        }
        tapRow(cats, 0);
        assertEquals("Arts", title());
        ListView list = (ListView) activity.findViewById(R.id.eventsListView);
        // Four rows for Arts' two events, so date headers sit among them; row 3 is the concert.
        waitFor(() -> list.getAdapter().getCount() == 4);
        View jazz = list.getAdapter().getView(3, null, list);
        assertEquals("Jazz Ensemble Concert", text(jazz, R.id.eventTitle));
        tapRow(list, 3);
        assertEquals("Event Details", title());
        View v = current().getView();
        waitFor(() -> text(v, R.id.eventDetailsTitle).equals("Jazz Ensemble Concert"));
        // Expected date and times are built with the same SHORT formats instead of being written
        // out, so the test holds in any default locale.
        assertEquals(day(1766001600000L), text(v, R.id.eventDetailsDate));
        DateFormat t = DateFormat.getTimeInstance(DateFormat.SHORT);
        // End minus start is 7,200,000 ms, so this is a two-hour event shown as "start - end".
        assertEquals(t.format(new Date(1766001600000L)) + " - " + t.format(new Date(1766008800000L)), text(v, R.id.eventDetailsTime));
        assertEquals("School of Music and Dance", text(v, R.id.eventDetailsHost));
        assertEquals("Beall Concert Hall", text(v, R.id.eventDetailsLocation));

        assertTrue(tapMenu("Map"));
        assertEquals("Event Map", title());
        assertTrue(current() instanceof UOMAMapFragment);
        MapView map = (MapView) activity.findViewById(R.id.map);
        GraphicsLayer pins = (GraphicsLayer) map.getLayers()[1];
        waitFor(() -> {
            // Each poll advances the main looper 1.8 s so delayed work that adds the pin and
            // callout gets to run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
            return pins.getGraphicIDs(0, 0, 100000).length == 1;
        });
        Point p = (Point) pins.getGraphic(pins.getGraphicIDs(0, 0, 100000)[0]).getGeometry();
        // In Web Mercator x = 6378137 × longitude in radians, so −13,700,490.5 m is about 123.07°
        // W.
        assertEquals(-13700490.5, p.getX(), 0.01);
        assertEquals(5472238.3, p.getY(), 0.01);
        assertEquals(p.getX(), map.getCenter().getX(), 0.01);
        assertEquals("Beall Concert Hall, 961 E 18th Ave", text(map, R.id.callout_searchresult_name));
    }

    @Test
    public void eventWithSeveralLocationsHasNoMap() {
        ListView list = openCategory(2);
        assertEquals("Exhibits", title());
        assertEquals(2, list.getAdapter().getCount());
        tapRow(list, 1);
        View v = current().getView();
        waitFor(() -> text(v, R.id.eventDetailsTitle).equals("Winter Gallery Opening"));
        assertEquals("Multiple locations.", text(v, R.id.eventDetailsLocation));
        // An event in several places gets no Map action, so no item with that text is found.
        assertFalse(tapMenu("Map"));
    }

    /** Sorted by start time (the data lists 103 before the earlier 104), a header per new date. */
    @Test
    public void dateHeadersOnlyWhenTheDateChanges() {
        ListView list = openCategory(1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(row.getId() == R.id.sectionListItem ? text(row, R.id.sectionLabel) : text(row, R.id.eventTitle));
        }
        // One header covers the first two events, which share a date; a second appears only when
        // the date changes, before the basketball game.
        assertEquals(java.util.Arrays.asList(day(1765904400000L), "Indoor Track Invitational",
                "Women's Soccer vs. Oregon State", day(1766088000000L), "Men's Basketball vs. Washington"), rows);
    }

    /** Entries missing a field are skipped; an event sits under each of its subcategories, once. */
    @Test
    public void storeGroupsEventsBySubcategory() {
        clearCache();
        List<HashMap<String, List<UOMAEvent>>> loads = new ArrayList<>();
        UOMAEventsStore.sharedStore().loadAndReturnEvents(loads::add);
        // Both callbacks must still be called even though the second request comes before the
        // first answer, and the test reads the second one.
        UOMAEventsStore.sharedStore().loadAndReturnEvents(loads::add); // asked again before the answer
        waitFor(() -> loads.size() == 2);
        HashMap<String, List<UOMAEvent>> got = loads.get(1);
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("Arts", "Athletics", "Exhibits", "Lectures")), got.keySet());
        assertEquals(1, got.get("Lectures").size());
        assertEquals(106, (int) got.get("Lectures").get(0).remoteId);
        UOMAEvent gallery = got.get("Exhibits").get(0);
        assertEquals(102, (int) gallery.remoteId);
        assertTrue(got.get("Arts").contains(gallery));
        // canMap is true for every Athletics event and false for the gallery event, which has
        // several locations.
        for (UOMAEvent e : got.get("Athletics")) assertTrue(e.canMap);
        assertFalse(gallery.canMap);
    }

    /** An event whose category the reloaded events no longer list opens empty details. */
    @Test
    public void detailsOfACategoryNoLongerListed() throws Exception {
        ListView list = openCategory(0);
        // A second stub server runs from a temporary folder whose api/events.json is an empty
        // array, so a reload finds no events.
        File dir = Files.createTempDirectory("t-events").toFile();
        File events = new File(dir, "api/events.json");
        events.getParentFile().mkdir();
        Files.write(events.toPath(), "[]".getBytes());
        UOMAStubServer changed = UOMAStubServer.start(dir);
        // The uoma.api.base property points the app at that server; the finally block restores the
        // shared server's URL and removes the files.
        System.setProperty("uoma.api.base", changed.baseUrl());
        try {
            clearCache();
            // Details open from the old list while events reload; once the empty answer arrives
            // the event's category is gone and the title stays empty.
            tapRow(list, 1);
            List<Object> reloaded = new ArrayList<>();
            UOMAEventsStore.sharedStore().loadAndReturnEvents(reloaded::add);
            waitFor(() -> reloaded.size() == 1);
            assertEquals("Event Details", title());
            assertEquals("", text(current().getView(), R.id.eventDetailsTitle));
        } finally {
            System.setProperty("uoma.api.base", server.baseUrl());
            changed.stop();
            events.delete();
            events.getParentFile().delete();
            dir.delete();
        }
    }
}
