/*
 * Robolectric UI tests for screens opened from the navigation drawer: plain web pages, the
 * Emergency call buttons and their confirmation dialogs, UO Rides, Safety and Social Media.
 * Helpers read the current fragment's views afresh after every step; url() also asserts that the
 * current fragment is the web browser, so assertPage checks that a tap opened a browser page with
 * the expected title and last loaded URL. Loops tap a row, check the page, then go back so the
 * next row is tapped from the same list.
 */
package edu.zalraro;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalraro.fragments.Safety.UOMASafetyDetailsFragment;
import edu.zalraro.fragments.WebBrowser.UOMAWebBrowserFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's web pages, Emergency, UO Rides, Safety and Social Media screens. */
public class AppScreensTest extends UOMATestBase {

    private String url() {
        // Checking the fragment type first makes a tap that opened another screen fail here rather
        // than as a missing view.
        assertTrue(current() instanceof UOMAWebBrowserFragment);
        return shadowOf((WebView) current().getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private ListView list(int id) {
        return (ListView) current().getView().findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View row(ListView list, int position) {
        // Builds a fresh row from the adapter with no view to recycle, so the adapter's output is
        // checked apart from what the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private int depth() {
        return activity.getFragmentManager().getBackStackEntryCount();
    }

    private void assertPage(String title, String url) {
        assertEquals(title, title());
        assertEquals(url, url());
    }

    @Test
    public void drawerWebRowsShowTheirPages() {
        // rows[i] is the drawer position whose page is pages[i]; positions left out, such as 2, 3
        // and 5, open the native screens tested below.
        int[] rows = {0, 1, 4, 6, 7, 12};
        String[][] pages = {{"My Class Map", "https://map.zalraro.edu/s/my-class-map?device=android"},
                {"Campus Map", "https://map.zalraro.edu?device=android"}, {"Tours", "https://tourmaps.zalraro.edu?device=android"},
                {"One Stop", "https://www.zalraro.edu/onestop"}, {"Directory", "https://www.zalraro.edu/findpeople"},
                {"UO Videos", "https://www.youtube.com/user/ZalraRo/"}};
        for (int i = 0; i < rows.length; i++) {
            tapDrawerRow(rows[i]);
            assertPage(pages[i][0], pages[i][1]);
        }
    }

    private AlertDialog confirm(int button) {
        // getLatestDialog returns the most recently shown dialog, which is the confirmation the
        // button just raised.
        tap(button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void emergencyButtonsConfirmThenCall() {
        tapDrawerRow(2);
        assertEquals("Emergency", title());
        int[] buttons = {R.id.call911_button, R.id.calluopd_button, R.id.callepd_button, R.id.callspd_button, R.id.callcrisis_button};
        String[] numbers = {"911", "5550100101", "5550100102", "5550100103", "5550100104"};
        for (int i = 0; i < buttons.length; i++) {
            AlertDialog dialog = confirm(buttons[i]);
            // Only the second number's display form is checked: ten digits shown as 3-3-4 groups
            // with hyphens, while the tel: URI keeps bare digits.
            if (i == 1) assertEquals("Do you wish to dial: 555-010-0101?", text(dialog.getWindow().getDecorView(), android.R.id.message));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
            // Confirming places the call straight away with ACTION_CALL rather than ACTION_DIAL.
            Intent call = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + numbers[i], call.getDataString());
        }
    }

    @Test
    public void emergencyNoPlacesNoCall() {
        tapDrawerRow(2);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        AlertDialog dialog = confirm(R.id.callepd_button);
        // Both dialog buttons must reach a contrast ratio of at least 4.5:1 against white, the
        // WCAG AA level for normal text.
        for (int b : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
            assertTrue(ColorUtils.calculateContrast(dialog.getButton(b).getCurrentTextColor(), Color.WHITE) >= 4.5);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ridesRowsOpenTheirPages() {
        String[][] rides = {{"Campus Shuttle Map", "https://map.zalraro.edu/campus-shuttle"}, {"Bicycling Map", "https://map.zalraro.edu/peacehealth-rides"},
                {"Ride Hailing Services @ UO Map", "https://map.zalraro.edu/ridehail"}, {"Bus Stops Map", "https://map.zalraro.edu/?cl=busstops_color"},
                {"Vehicle Parking Map", "https://map.zalraro.edu/?cl=parking_color"}, {"Department of Parking and Transportation", "https://parking.zalraro.edu/landing-page/home"},
                {"Safe Ride", "https://pages.zalraro.edu/saferide/"}, {"DDS", "https://asuodds.weebly.com/"}, {"Access Shuttle", "https://parking.zalraro.edu/content/access-shuttle"}};
        tapDrawerRow(3);
        for (int i = 0; i < rides.length; i++) {
            assertEquals("UO Rides", title());
            ListView list = list(R.id.uoma_list);
            // Re-read after each back(); the list must still hold 9 rows on every pass.
            assertEquals(9, list.getCount());
            assertEquals(rides[i][0], text(row(list, i), R.id.title_one));
            tapRow(list, i);
            assertPage(rides[i][0], rides[i][1]);
            back();
        }
    }

    @Test
    public void safetyItemsShowDetailsAndLinks() {
        tapDrawerRow(5);
        ListView items = list(R.id.safety_action_list);
        assertEquals(4, items.getCount());
        assertEquals("UO Police Department", text(row(items, 0), R.id.title_one));
        tapRow(items, 0);
        assertEquals("UO Police Department", text(current().getView(), R.id.safetyItemTitle));
        ListView links = list(R.id.safetyDetailsLinks);
        assertEquals(7, links.getCount());
        tapRow(links, 2);
        assertPage("CRIME INFORMATION", "https://police.zalraro.edu/crime");
        back();
        // Link 0 is the phone number row; tapping it keeps the details screen, the Safety title
        // and a back stack depth of 2.
        tapRow(list(R.id.safetyDetailsLinks), 0);
        assertTrue(current() instanceof UOMASafetyDetailsFragment);
        assertEquals(2, depth());
        assertEquals("Safety", title());
    }

    @Test
    public void safetyDetailsLinkRules() {
        tapDrawerRow(5);
        tapRow(list(R.id.safety_action_list), 0);
        TextView details = (TextView) current().getView().findViewById(R.id.safetyItemDetails);
        // The details text ends with a URL after a blank line; tapping the text opens that URL in
        // the browser with an empty title.
        assertTrue(details.getText().toString().endsWith("exchange of ideas. \n \nhttp://police.zalraro.edu/"));
        ListView links = list(R.id.safetyDetailsLinks);
        View phone = row(links, 0);
        assertEquals("PHONE NUMBER", text(phone, R.id.slTitle));
        assertEquals(View.GONE, phone.findViewById(R.id.slChevron).getVisibility());
        // Passing the phone row as convertView shows that recycling resets the chevron: hidden for
        // the phone row, visible for a link row.
        View recycled = links.getAdapter().getView(1, phone, links);
        assertEquals("REPORT CRIMES", text(recycled, R.id.slTitle));
        assertEquals("Report crimes online, and see how to make anonymous reports.", text(recycled, R.id.slDetail));
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.slChevron).getVisibility());
        details.performClick();
        idle();
        assertPage("", "http://police.zalraro.edu/");
        back();
        // Two backs: out of the browser, then out of the details to the Safety list.
        back();
        tapRow(list(R.id.safety_action_list), 2);
        assertEquals("Safety Videos", text(current().getView(), R.id.safetyItemTitle));
        details = (TextView) current().getView().findViewById(R.id.safetyItemDetails);
        assertEquals("Below are links to important safety videos. We will be adding more videos in the future - please check back.", details.getText().toString());
        // Details with no URL have no click listener, so performClick returns false.
        assertFalse(details.performClick());
        back();
        tapRow(list(R.id.safety_action_list), 3);
        links = list(R.id.safetyDetailsLinks);
        // Item 3 has 11 links, and the last opens the snow routes map.
        assertEquals(11, links.getCount());
        tapRow(links, 10);
        assertPage("Snow Routes", "https://map.zalraro.edu/snow-routes");
    }

    @Test
    public void socialMediaRowsShowIconsAndOpenPages() {
        tapDrawerRow(10);
        assertEquals("Social Media", title());
        String[][] sites = {{"Twitter", "http://twitter.com/#!/univ_of_oregon"}, {"Facebook", "http://www.facebook.com/universityoforegon"},
                {"Foursquare", "https://foursquare.com/beanoregonduck"}};
        int[] icons = {R.drawable.icon_twitter, R.drawable.icon_facebook, R.drawable.icon_foursquare};
        for (int i = 0; i < sites.length; i++) {
            ListView list = list(R.id.social_media_list);
            assertEquals(3, list.getCount());
            View row = row(list, i);
            assertEquals(sites[i][0], text(row, R.id.social_media_title));
            // getCreatedFromResId names the drawable resource the icon was loaded from, tying each
            // row to its own icon.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.social_media_icon)).getDrawable()).getCreatedFromResId());
            tapRow(list, i);
            assertPage(sites[i][0], sites[i][1]);
            back();
        }
    }
}
