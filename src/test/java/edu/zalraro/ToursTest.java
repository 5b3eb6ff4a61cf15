/*
 * Checks tours end to end: the tours list, a tour's stops, a stop's links, videos and photos tabs,
 * and the tour map's pins, callout and next and previous buttons. The cache is cleared before each
 * test so tour data is loaded again rather than carried over. The helpers chain together: openTour
 * goes from Home to the first tour's stops list, openStop opens one stop and waits for its title,
 * and openTourMap opens that tour's map and waits until the first stop's callout shows. Two tests
 * call UOMATourStore directly to check which tours it keeps, their ids, and its null answer when
 * the API fails.
 */
package edu.zalraro;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

import edu.zalraro.fragments.Tours.UOMATourStopFragment;
import edu.zalraro.models.Tours.UOMATour;
import edu.zalraro.stores.UOMATourStore;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static edu.zalraro.EventsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Tours: list, stops, a stop and its tabs, the tour map, and the tour store's rules. */
public class ToursTest extends UOMATestBase {

    @Before
    public void freshTours() {
        // Shared with EventsTest, so every test here starts without tour data from an earlier
        // test.
        EventsTest.clearCache();
    }

    /** Home -> Tours -> the first tour; returns its stops list. */
    ListView openTour() {
        tap(R.id.home_tours_button);
        ListView tours = (ListView) activity.findViewById(R.id.toursListView);
        // The adapter can exist before the data arrives; a non-null first item means the tours
        // have loaded.
        waitFor(() -> tours.getAdapter().getItem(0) != null);
        tapRow(tours, 0);
        // The tour details screen holds the stops list, looked up after the tour is open.
        return (ListView) activity.findViewById(R.id.tour_details_stops_list);
    }

    View openStop(ListView stops, int row) {
        tapRow(stops, row);
        View v = current().getView();
        // The stop's title is filled in only after its data is bound, so the wait makes the
        // returned view ready to read.
        waitFor(() -> text(v, R.id.tourstop_title).length() > 0);
        return v;
    }

    static String row(ListView list, int pos, int id) {
        // Renders row pos with no recycled view and reads the text of the child with that id.
        return text(list.getAdapter().getView(pos, null, list), id);
    }

    String callout(MapView map) {
        // The callout's name view lives inside the MapView, so it is found there.
        return text(map, R.id.callout_tourstop_name);
    }

    MapView openTourMap() {
        openTour();
        idle();
        // tapMenu answers false when no "Map" menu entry is found, which fails the test here.
        assertTrue(EventsTest.tapMenu(activity.getWindow().getDecorView(), "Map"));
        idle();
        assertEquals("Tour Map", title());
        MapView map = (MapView) activity.findViewById(R.id.map);
        // 1800 ms of looper time lets the map settle and show the first stop's callout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals("1. Deady Hall", callout(map));
        return map;
    }

    @Test
    public void toursStopsAndStopTabs() {
        tap(R.id.home_tours_button);
        assertEquals("Tours", title());
        ListView tours = (ListView) activity.findViewById(R.id.toursListView);
        waitFor(() -> tours.getAdapter().getItem(0) != null);
        assertEquals(2, tours.getAdapter().getCount());
        assertEquals("Science Walk", row(tours, 1, R.id.title_one));
        tapRow(tours, 0);
        assertEquals("Historic Campus Tour", title());
        ListView stops = (ListView) activity.findViewById(R.id.tour_details_stops_list);
        assertEquals("The oldest buildings on campus.", text(current().getView(), R.id.tour_detail_details));
        assertEquals(3, stops.getAdapter().getCount());
        View pioneer = stops.getAdapter().getView(2, null, stops);
        // Number and title sit in separate views; joined they read "3." plus the stop name.
        assertEquals("3.Pioneer Cemetery", text(pioneer, R.id.tour_stop_number) + text(pioneer, R.id.tour_stop_title));
        ImageView thumb = (ImageView) pioneer.findViewById(R.id.tour_stop_image);
        waitFor(() -> thumb.getDrawable() != null);

        View stop = openStop(stops, 0);
        assertEquals("Deady Hall", title());
        assertEquals("The first building on campus.", text(stop, R.id.tourstop_details));
        ImageView image = (ImageView) stop.findViewById(R.id.tourstop_image);
        waitFor(() -> image.getDrawable() != null);

        tap(R.id.tourstop_links);
        assertEquals("Tour Stop Links", title());
        ListView links = (ListView) current().getView().findViewById(R.id.tourstop_links);
        waitFor(() -> row(links, 0, R.id.title_one).equals("History of Deady Hall"));
        tapRow(links, 0);
        // A link row starts an activity with the link as its data string instead of pushing a
        // fragment.
        assertEquals("https://www.zalraro.edu/history/deady", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back returns to the stop screen so its Videos tab can be tapped.
        activity.onBackPressed();
        idle();
        tap(R.id.tourstop_videos);
        assertEquals("Tour Stop Videos", title());
        ListView videos = (ListView) activity.findViewById(R.id.tourstop_videos);
        waitFor(() -> row(videos, 0, R.id.tourstop_videos_videotitle).equals("Deady Hall in 1876"));
        tapRow(videos, 0);
        // A video row also starts an activity whose data is the video's URL.
        assertEquals("https://www.youtube.com/watch?v=dQhist0001a", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void tourMapPinsAndCalloutOpenStop() {
        MapView map = openTourMap();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_tour_toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.map_toolbar).getVisibility());
        // Layer 1 holds the stop pins. A tolerance of 100000 pixels around screen point 0,0 takes
        // in every graphic, so the count is all three pins.
        GraphicsLayer pins = (GraphicsLayer) map.getLayers()[1];
        assertEquals(3, pins.getGraphicIDs(0, 0, 100000).length);

        // This map point is the second stop's pin. The 5 pixel offset tests that a tap near a pin,
        // not only exactly on it, selects it.
        Point s = map.toScreenPoint(new Point(-13700791.0, 5472610.0));
        float x = (float) s.getX() + 5, y = (float) s.getY() + 5;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("2. Villard Hall", callout(map));

        // Tapping the callout opens that stop's own screen.
        map.findViewById(R.id.tour_stop_callout).performClick();
        idle();
        assertTrue(current() instanceof UOMATourStopFragment);
        waitFor(() -> text(current().getView(), R.id.tourstop_title).equals("Villard Hall"));

        // The stop's own map opens on that stop.
        assertTrue(EventsTest.tapMenu(activity.getWindow().getDecorView(), "Map"));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals("2. Villard Hall", callout((MapView) activity.findViewById(R.id.map)));
    }

    /** Zero-based stop index on the map: before the first comes the last, after the last the first. */
    @Test
    public void tourMapNextAndPreviousWrapAround() {
        MapView map = openTourMap();
        // With 3 stops, previous from index 0 wraps to 2 and recentres the map there; next wraps
        // from 2 to 0, then moves on to 1.
        tap(R.id.tour_previous_stop);
        assertEquals("3. Pioneer Cemetery", callout(map));
        assertEquals(-13701069.3, map.getCenter().getX(), 0.01);
        tap(R.id.tour_next_stop);
        assertEquals("1. Deady Hall", callout(map));
        tap(R.id.tour_next_stop);
        assertEquals("2. Villard Hall", callout(map));
        // Stop index 1's centre y matches the point tapped in the pin test.
        assertEquals(5472610.0, map.getCenter().getY(), 0.01);
    }

    @Test
    public void stopPhotosWrapAndSinglePhotoHidesButtons() {
        ListView stops = openTour();
        openStop(stops, 0);
        tap(R.id.tourstop_photos);
        assertEquals("Tour Stop Photos", title());
        View v = current().getView();
        assertEquals("Deady Hall from the east", text(v, R.id.tourstop_photos_title));
        String[] seen = new String[4];
        // The first stop has two photos, 0 and 1: previous wraps 0 to 1, then next goes 0, 1, 0.
        int[] taps = {R.id.tourstop_photos_previous_button, R.id.tourstop_photos_next_button, R.id.tourstop_photos_next_button, R.id.tourstop_photos_next_button};
        for (int i = 0; i < 4; i++) {
            tap(taps[i]);
            seen[i] = text(v, R.id.tourstop_photos_title);
        }
        assertArrayEquals(new String[]{"The old quad", "Deady Hall from the east", "The old quad", "Deady Hall from the east"}, seen);
        tap(R.id.tourstop_photos_previous_button);
        // Previous from 0 shows photo 1 again, and the tag carries its full-size image URL on the
        // test server.
        assertEquals(server.baseUrl() + "/images/tours/quad-full.png", v.findViewById(R.id.tourstop_photos_imageview).getTag());

        // Two backs pass the photos and stop screens and return to the tour's stops list.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        openStop((ListView) activity.findViewById(R.id.tour_details_stops_list), 1);
        tap(R.id.tourstop_photos);
        View one = current().getView();
        assertEquals("The old quad", text(one, R.id.tourstop_photos_title));
        // The second stop has a single photo, so both buttons are GONE rather than cycling over
        // one image.
        assertEquals(View.GONE, one.findViewById(R.id.tourstop_photos_next_button).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.tourstop_photos_previous_button).getVisibility());
    }

    /** A tour with a bad stop is dropped whole; the others keep their response index as id. */
    @Test
    public void storeDropsBadTourAndKeepsIndexIds() {
        List<UOMATour> got = new ArrayList<>();
        UOMATourStore.sharedStore().getTours(got::addAll);
        waitFor(() -> got.size() > 0);
        // Three tours are returned, and the one at index 1 is dropped because one of its stops is
        // bad.
        assertEquals(2, got.size());
        assertEquals(0, got.get(0).tourID);
        UOMATour science = got.get(1);
        // Ids are positions in the response, so the kept second tour has id 2, and its stops carry
        // 2 as parentTourID.
        assertEquals(2, science.tourID);
        assertEquals(2, science.tourStops.get(1).parentTourID);
        // A relative thumbnail path is resolved against the server's base URL.
        assertEquals(server.baseUrl() + "/images/tours/klamath.png", science.tourStops.get(1).getThumbnailURL());
        List<UOMATour> byId = new ArrayList<>();
        UOMATourStore.sharedStore().getTourByID(1, byId::add);
        // The dropped tour's id finds nothing and the callback adds nothing, so the list stays
        // empty.
        assertTrue(byId.isEmpty());
        UOMATourStore.sharedStore().getTourByID(2, byId::add);
        assertEquals("Science Walk", byId.get(0).title);
    }

    /** After a clear-cache on a stop, its Videos tab fetches the tours again and lists them. */
    @Test
    public void clearCacheThenAStopsVideos() {
        openStop(openTour(), 0);
        // The cache is cleared after the stop is already showing, so the Videos tab has to fetch
        // the tours again.
        EventsTest.clearCache();
        tap(R.id.tourstop_videos);
        ListView videos = (ListView) activity.findViewById(R.id.tourstop_videos);
        // Reads the first laid-out child rather than an adapter rendering, so the check covers
        // what the list actually shows.
        waitFor(() -> text(videos.getChildAt(0), R.id.tourstop_videos_videotitle).equals("Deady Hall in 1876"));
    }

    @Test
    public void failedToursRequestAnswersNull() {
        List<List<UOMATour>> got = new ArrayList<>();
        whileApiFails(() -> {
            // While the API fails, getTours still answers exactly once, with null instead of a
            // list.
            UOMATourStore.sharedStore().getTours(got::add);
            waitFor(() -> got.size() == 1);
        });
        assertNull(got.get(0));
    }
}
