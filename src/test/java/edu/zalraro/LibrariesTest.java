/*
 * Robolectric tests for the Libraries screens opened from the Home tile: the menu, a library's
 * details, contact options, computer availability and library maps with pins and callouts.
 * Libraries load asynchronously, so helpers wait for list row counts before reading rows;
 * openLibrary passes through the main library's details and its Other Libraries row to reach
 * another library. setPhone changes the phone type the app sees, which decides whether contact
 * options can place calls. One test clears the store singleton by reflection and holds AsyncTask
 * work on a paused executor so an answer arrives after the user has left.
 */
package edu.zalraro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;

import edu.zalraro.fragments.Libraries.UOMAKnightIndoorMapFragment;
import edu.zalraro.fragments.Libraries.UOMALibraryDetailsFragment;
import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.stores.UOMALibraryStore;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Libraries: menu, details, contact list, computer availability and library maps. */
public class LibrariesTest extends UOMATestBase {

    private ListView list(int id) {
        return (ListView) current().getView().findViewById(id);
    }

    private static String rowText(ListView l, int pos) {
        View row = l.getAdapter().getView(pos, null, l);
        View t = row.findViewById(R.id.title_one);
        // Rows from the app's own layout use title_one; other rows fall back to the platform's
        // text1 field.
        return ((TextView) (t != null ? t : row.findViewById(android.R.id.text1))).getText().toString();
    }

    private void waitForRows(int id, int count) {
        waitFor(() -> list(id).getAdapter().getCount() == count);
    }

    private String webUrl() {
        return shadowOf((WebView) current().getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private void setPhone(int type) {
        // Sets the phone type the application's TelephonyManager reports; with NONE the call row
        // becomes a notice that starts nothing.
        shadowOf((TelephonyManager) activity.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(type);
    }

    private List<String> pins() {
        MapView map = (MapView) current().getView().findViewById(R.id.map);
        GraphicsLayer pins = (GraphicsLayer) map.getLayers()[1];
        List<String> names = new ArrayList<>();
        // Layer 1 holds the pins; each graphic's mappableID attribute is its library's name,
        // collected in the order getGraphicIDs returns them.
        for (int uid : pins.getGraphicIDs(0, 0, Integer.MAX_VALUE)) names.add((String) pins.getGraphic(uid).getAttributeValue("mappableID"));
        return names;
    }

    /** Home tile Libraries, then the main library's details. */
    private void openMainLibrary() {
        tap(R.id.home_libraries_button);
        tapRow(list(R.id.library_main_menu), 0);
        // Waits for both the details fragment and all five detail rows, since the tap returns
        // before the library has loaded.
        waitFor(() -> current() instanceof UOMALibraryDetailsFragment && list(R.id.library_details_items).getAdapter().getCount() == 5);
    }

    /** Another library's details through "Other Libraries" (row 1 Knight, 2 Science, 3 Law). */
    private void openLibrary(int row) {
        openMainLibrary();
        tapRow(list(R.id.library_details_items), 4);
        waitForRows(R.id.library_library_list, 4);
        tapRow(list(R.id.library_library_list), row);
        // Other libraries show four detail rows, one fewer than the main library's five.
        waitForRows(R.id.library_details_items, 4);
    }

    private View callout() {
        // Advances the main looper 1.8 s so the delayed callout is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        return current().getView().findViewById(R.id.tour_stop_callout);
    }

    @Test
    public void menuOpensSearchChatAndEmailList() {
        tap(R.id.home_libraries_button);
        assertEquals("Libraries", title());
        assertEquals(5, list(R.id.library_main_menu).getAdapter().getCount());
        tapRow(list(R.id.library_main_menu), 1);
        assertEquals("Library Search", title());
        assertEquals("http://search.library.example", webUrl());
        back();
        tapRow(list(R.id.library_main_menu), 2);
        assertEquals("Contact", title());
        // Row positions now index the Contact menu, which reuses the library_main_menu list id.
        tapRow(list(R.id.library_main_menu), 0);
        assertEquals("Library Chat", title());
        assertEquals("file:///android_asset/chatclient.html", webUrl());
        back();
        tapRow(list(R.id.library_main_menu), 1);
        assertEquals("Library Email List", title());
        waitForRows(R.id.library_main_menu, 3);
        assertEquals("Email the Science Library", rowText(list(R.id.library_main_menu), 1));
        tapRow(list(R.id.library_main_menu), 1);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The email intent is ACTION_SEND with the address as a one-element EXTRA_EMAIL array.
        assertArrayEquals(new String[] {"science@library.zalraro.edu"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void mainLibraryDetailsHoursOtherLibrariesAndMapOfAll() {
        openMainLibrary();
        assertEquals("Library Details", title());
        assertEquals("Knight (main) Library", ((TextView) current().getView().findViewById(R.id.library_details_title)).getText().toString());
        tapRow(list(R.id.library_details_items), 1);
        assertEquals("Library Hours", title());
        assertEquals("https://library.zalraro.edu/hours", webUrl());
        back();
        tapRow(list(R.id.library_details_items), 4);
        assertEquals("Campus Libraries", title());
        waitForRows(R.id.library_library_list, 4);
        ListView libs = list(R.id.library_library_list);
        assertEquals(Arrays.asList("View all on Map", "Knight (main) Library", "Science Library", "Law Library"),
                Arrays.asList(rowText(libs, 0), rowText(libs, 1), rowText(libs, 2), rowText(libs, 3)));
        tapRow(libs, 0);
        assertEquals("Library Map", title());
        // Three libraries but two pins: the Law Library, which has no map position, gets none.
        waitFor(() -> pins().size() == 2);
        assertEquals(Arrays.asList("Knight (main) Library", "Science Library"), pins());
    }

    @Test
    public void mainLibraryContactRows() {
        // Set before opening so the contact options offer a working call row.
        setPhone(TelephonyManager.PHONE_TYPE_GSM);
        openMainLibrary();
        tapRow(list(R.id.library_details_items), 3);
        assertEquals("Contact Options", title());
        waitForRows(R.id.library_main_menu, 4);
        assertEquals("Call the Knight (main) Library", rowText(list(R.id.library_main_menu), 0));
        tapRow(list(R.id.library_main_menu), 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5415550110", call.getDataString());
        tapRow(list(R.id.library_main_menu), 1);
        assertArrayEquals(new String[] {"knight@library.zalraro.edu"}, shadowOf(activity).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("View Facebook", rowText(list(R.id.library_main_menu), 2));
        tapRow(list(R.id.library_main_menu), 2);
        assertEquals("Facebook", title());
        assertEquals("https://www.facebook.com/zalrarolibrary", webUrl());
        back();
        tapRow(list(R.id.library_main_menu), 3);
        assertEquals("Twitter", title());
        assertEquals("https://twitter.com/zalrarolibrary", webUrl());
    }

    @Test
    public void mapThisLibraryCentresItsCalloutWhichOpensTheIndoorMap() {
        openMainLibrary();
        tapRow(list(R.id.library_details_items), 0);
        assertEquals("Library Map", title());
        waitFor(() -> pins().size() == 1);
        assertEquals("Knight (main) Library", pins().get(0));
        View callout = callout();
        // The map centres on the pin; in Web Mercator x = 6378137 × longitude in radians, so
        // −13,700,869.0 m is about 123.08° W.
        assertEquals(-13700869.0, ((MapView) current().getView().findViewById(R.id.map)).getCenter().getX(), 0.01);
        assertEquals("Knight (main) Library", ((TextView) callout.findViewById(R.id.callout_tourstop_name)).getText().toString());
        // A visible chevron marks a callout that leads on; for the main library it opens the
        // Knight indoor map.
        assertEquals(View.VISIBLE, callout.findViewById(R.id.chevron).getVisibility());
        callout.performClick();
        idle();
        assertTrue(current() instanceof UOMAKnightIndoorMapFragment);
    }

    @Test
    public void computerAvailabilityColours() {
        tap(R.id.home_libraries_button);
        tapRow(list(R.id.library_main_menu), 3);
        assertEquals("Computer Availability", title());
        waitForRows(R.id.library_ca_list, 3); // Music lacks MAC, skipped
        ListView l = list(R.id.library_ca_list);
        int red = Color.RED, yellow = Color.rgb(255, 204, 39), green = Color.rgb(0, 79, 39);
        View knight = l.getAdapter().getView(0, null, l);
        assertEquals("Knight (main) Library", ((TextView) knight.findViewById(R.id.library_computeravailability_libraryname)).getText().toString());
        assertEquals("3 available", ((TextView) knight.findViewById(R.id.library_ca_pcavailability_available)).getText().toString());
        assertEquals("out of 40", ((TextView) knight.findViewById(R.id.library_ca_pcavailability_outof)).getText().toString());
        // Each pair is the PC then the Mac available-count colour; Knight's PCs, 3 of 40, are
        // 0.075 and show red.
        assertArrayEquals(new int[] {red, green}, colours(l, 0));
        assertArrayEquals(new int[] {green, yellow}, colours(l, 1));
        assertArrayEquals(new int[] {green, yellow}, colours(l, 2)); // PC 0 of 0; Mac exactly 0.1
    }

    private static int[] colours(ListView l, int pos) {
        View r = l.getAdapter().getView(pos, null, l);
        return new int[] {((TextView) r.findViewById(R.id.library_ca_pcavailability_available)).getCurrentTextColor(),
                ((TextView) r.findViewById(R.id.library_ca_macavailability_available)).getCurrentTextColor()};
    }

    @Test
    public void otherLibraryOnANonPhone() {
        setPhone(TelephonyManager.PHONE_TYPE_NONE);
        openLibrary(2);
        assertEquals("Science Library", ((TextView) current().getView().findViewById(R.id.library_details_title)).getText().toString());
        tapRow(list(R.id.library_details_items), 3);
        waitForRows(R.id.library_main_menu, 3);
        assertEquals("Device does not appear to be a phone.", rowText(list(R.id.library_main_menu), 0));
        // Clears earlier intents so the null check shows that the non-phone notice row starts
        // nothing.
        shadowOf(activity).clearNextStartedActivities();
        tapRow(list(R.id.library_main_menu), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("View Twitter", rowText(list(R.id.library_main_menu), 2));
        tapRow(list(R.id.library_main_menu), 2);
        assertEquals("https://twitter.com/zalraroscience", webUrl());
        back();
        // Two backs: out of the Twitter page, then out of contact options to the Science details.
        back();
        tapRow(list(R.id.library_details_items), 0);
        waitFor(() -> pins().size() == 1);
        View callout = callout();
        // The Science Library's callout has no chevron, and tapping it leaves the map screen in
        // place.
        assertEquals(View.GONE, callout.findViewById(R.id.chevron).getVisibility());
        callout.performClick();
        idle();
        assertTrue(current() instanceof UOMAMapFragment);
    }

    /** Leaving the menu before the main library has loaded; the next tap opens its details. */
    @Test
    public void backWhileTheMainLibraryLoads() throws Exception {
        // Clearing _sharedStore by reflection makes the store start empty, so the main library
        // must be requested again.
        Field store = UOMALibraryStore.class.getDeclaredField("_sharedStore");
        store.setAccessible(true);
        store.set(null, null);
        // The library request is held until after Back, so its answer always comes late.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        tap(R.id.home_libraries_button);
        ListView menu = list(R.id.library_main_menu);
        // performItemClick with a freshly built row taps the first entry without waiting for
        // layout.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        back();
        // The held request runs only now, after Back has left the screen; its late answer must
        // neither open details nor crash.
        requests.runAll();
        // Restores the normal AsyncTask executor for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(null);
        idle();
        assertEquals("University of Oregon", title());
        openMainLibrary();
        assertEquals("Library Details", title());
    }

    /** The Law Library has no map position and no phone number. */
    @Test
    public void libraryThatCannotBeMapped() {
        openLibrary(3);
        ListView details = list(R.id.library_details_items);
        // Row 0 shows the street address; with no map position, tapping it opens no map and the
        // details screen stays.
        assertEquals("1515 Agate St", rowText(details, 0));
        tapRow(details, 0);
        assertTrue(current() instanceof UOMALibraryDetailsFragment);
        assertEquals("Library Details", title());
        tapRow(details, 3);
        // Only two contact rows: with no phone number there is neither a call row nor a notice,
        // just email and Twitter.
        waitForRows(R.id.library_main_menu, 2);
        ListView contact = list(R.id.library_main_menu);
        assertEquals("Email the Law Library", rowText(contact, 0));
        assertEquals("View Twitter", rowText(contact, 1));
        tapRow(contact, 1);
        assertEquals("https://twitter.com/zalrarolaw", webUrl());
    }
}
