/*
 * Drives MainActivity through the inherited harness to check the home screen, the About dialog,
 * the fight song player, back navigation and the drawer menu's row colours. Before each test,
 * registerFightSong gives the media player shadow a duration for the fight song's resource URI and
 * records each MediaPlayer created from then on in the player field, so the fight song test can
 * inspect the instance the fragment builds. The private helpers read state straight from views and
 * the fragment manager. Several tests advance the main looper by fixed times, because the drawer
 * opens on its own some while after the home screen appears.
 */
package edu.zalraro;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import edu.zalraro.fragments.Safety.UOMASafetyDetailsFragment;
import edu.zalraro.fragments.UOMAFightSongFragment;
import edu.zalraro.fragments.UOMAHomeFragment;
import edu.zalraro.fragments.WebBrowser.UOMAWebBrowserFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, About, Fight Song and MainActivity's back stack, titles and drawer highlight. */
public class MainActivityTest extends UOMATestBase {

    /**
     * Replaced by the create listener each time a MediaPlayer is built, so it holds the most
     * recent one and stays null until a player exists.
     */
    private MediaPlayer player;

    @Before
    public void registerFightSong() {
        // The media info is keyed by this exact resource URI: a 60000 ms duration with a
        // preparation delay of 0, so the player can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("android.resource://edu.zalraro/" + R.raw.fightsong)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that
     * window.
     */
    private static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs frames of the drawer's slide (nothing draws under Robolectric). */
    private DrawerLayout drawer(int frames) {
        // Each computeScroll lets the drawer take one settling step and each idle runs the posted
        // work, so frames limits how far the slide gets: tests pass 60 to finish an opening and 1
        // to check that none has begun.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < frames; i++) {
            drawer.computeScroll();
            idle();
        }
        return drawer;
    }

    /**
     * Both home buttons must be visible; either one hidden counts as off the home screen.
     */
    private boolean buttonsShown() {
        return activity.findViewById(R.id.button_about).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.button_fightsong).getVisibility() == View.VISIBLE;
    }

    /**
     * Home itself is one back stack entry, so 1 means only the root screen is left.
     */
    private int depth() {
        return activity.getFragmentManager().getBackStackEntryCount();
    }

    /**
     * Answers 0 when the background is not a ColorDrawable. That equals a transparent colour, so
     * such rows never match the highlight.
     */
    private static int color(View v) {
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    /**
     * The idle lets the pop transaction and any title update run before the caller asserts.
     */
    private void back() {
        activity.onBackPressed();
        idle();
    }

    @Test
    public void startShowsHomeOpensDrawerAndBackRestoresTitle() {
        assertTrue(current() instanceof UOMAHomeFragment);
        assertEquals("University of Oregon", title());
        assertTrue(buttonsShown());
        ListView menu = (ListView) activity.findViewById(R.id.menu_items_listview);
        // Thirteen rows means positions 0 to 12; the tests tap row 12 as the last one.
        assertEquals(13, menu.getCount());
        assertEquals("My Class Map", menu.getItemAtPosition(0));
        assertEquals("UO Videos", menu.getItemAtPosition(12));
        // Right after start the drawer has not moved; after 700 ms and 60 frames it is fully open.
        assertFalse(drawer(1).isDrawerVisible(GravityCompat.START));
        idleMs(700);
        assertTrue(drawer(60).isDrawerOpen(GravityCompat.START));
        // The fight song button still navigates while the drawer is open, and the home buttons
        // hide once it has.
        tap(R.id.button_fightsong);
        assertEquals("Fight Song", title());
        assertFalse(buttonsShown());
        back();
        assertEquals("University of Oregon", title());
        assertTrue(buttonsShown());
        assertTrue(current() instanceof UOMAHomeFragment);
    }

    @Test
    public void aboutLinksStartIntentsAndClose() {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The loop above drains intents queued before this point, so getNextStartedActivity below
        // returns only what the dialog's links start.
        int[] ids = {R.id.about_project_link, R.id.about_dept_link};
        String[] urls = {"http://campus.example/maps", "http://mapping.campus.example/services/campus-mapping/"};
        // A fresh dialog is opened on each pass, because each link click also dismisses the
        // dialog.
        for (int k = 0; k < 2; k++) {
            Dialog d = openAbout();
            d.findViewById(ids[k]).performClick();
            idle();
            Intent i = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(urls[k], i.getDataString());
            assertFalse(d.isShowing());
        }
        Dialog d = openAbout();
        // Unlike the two links, the email entry starts ACTION_SEND and leaves the dialog showing.
        d.findViewById(R.id.about_project_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"mobile@campus.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(d.isShowing());
        d.findViewById(R.id.about_close_button).performClick();
        idle();
        assertFalse(d.isShowing());
        // Close only dismisses: no further activity has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("University of Oregon", title());
    }

    private Dialog openAbout() {
        tap(R.id.button_about);
        // The About dialog is found as a DialogFragment tagged AboutScreen; under any other tag
        // the lookup gives null and the cast and getDialog throw.
        Dialog d = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("AboutScreen")).getDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void fightSongPlaysTogglesAndSetsVolume() {
        tap(R.id.button_fightsong);
        View view = ((UOMAFightSongFragment) current()).getView();
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(R.raw.fightsong, shadow.getSourceResId());
        assertTrue(player.isPlaying());
        // Before any seek bar change the player starts at half volume.
        assertEquals(0.5f, shadow.getLeftVolume(), 1e-6);
        ((SeekBar) view.findViewById(R.id.fight_volume)).setProgress(35);
        // Progress 35 giving 0.35 on both channels pins the mapping to progress divided by 100.
        assertEquals(0.35f, shadow.getLeftVolume(), 1e-6);
        assertEquals(0.35f, shadow.getRightVolume(), 1e-6);
        Button playPause = (Button) view.findViewById(R.id.fight_playpause);
        playPause.performClick();
        assertFalse(player.isPlaying());
        // The play/pause button's background shows the action it would take next: the play icon
        // while paused, the pause icon while playing.
        assertEquals(R.drawable.icon_play, shadowOf(playPause.getBackground()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.icon_pause, shadowOf(playPause.getBackground()).getCreatedFromResId());
    }

    @Test
    public void backPopsTitlesAndRebuildsHome() {
        // Back on the root home entry does not finish the activity, and the back stack stays at
        // one entry.
        back();
        assertFalse(activity.isFinishing());
        assertEquals(1, depth());
        assertTrue(current() instanceof UOMAHomeFragment);
        idleMs(700);
        assertTrue(drawer(60).isDrawerOpen(GravityCompat.START));
        // Drawer row 5 opens Safety, as the titles below show.
        tapDrawerRow(5);
        tapRow((ListView) activity.findViewById(R.id.safety_action_list), 0);
        tapRow((ListView) activity.findViewById(R.id.safetyDetailsLinks), 1);
        // Safety, its details, then a details link stack up to three entries.
        assertEquals(3, depth());
        assertEquals("REPORT CRIMES", title());
        back();
        assertTrue(current() instanceof UOMASafetyDetailsFragment);
        assertEquals("Safety", title());
        // Popping to one entry leaves Safety as the root with its own title; only the next back
        // rebuilds Home.
        back();
        assertEquals(1, depth());
        assertEquals("Safety", title());
        assertFalse(drawer(60).isDrawerVisible(GravityCompat.START));
        long pressed = SystemClock.uptimeMillis();
        back();
        assertEquals(1, depth());
        assertEquals("Home", activity.getFragmentManager().getBackStackEntryAt(0).getName());
        assertTrue(current() instanceof UOMAHomeFragment);
        assertEquals("University of Oregon", title());
        assertTrue(buttonsShown());
        // Idles until 680 ms after the rebuild's back press; the drawer has still not moved, and
        // 100 ms later it opens, so it reopens between 680 and 780 ms.
        idleMs(pressed + 680 - SystemClock.uptimeMillis());
        assertFalse(drawer(1).isDrawerVisible(GravityCompat.START));
        idleMs(100);
        assertTrue(drawer(60).isDrawerOpen(GravityCompat.START));
        // Row 12 pushes the web screen over Home, and one back returns to the home title and
        // buttons.
        tapDrawerRow(12);
        back();
        assertEquals("University of Oregon", title());
        assertTrue(buttonsShown());
    }

    @Test
    public void drawerHighlightsRowsBelowTwelve() {
        ListView menu = (ListView) activity.findViewById(R.id.menu_items_listview);
        int yellow = activity.getColor(R.color.uo_yellow);
        // The highlighted row turns uo_yellow.
        View safety = click(menu, 5);
        assertEquals(yellow, color(safety));
        // Row 12 gets no highlight, leaves Safety yellow and pushes a web browser over the stack
        // instead of replacing it, so the depth is 2.
        View videos = click(menu, 12);
        assertNotEquals(yellow, color(videos));
        assertEquals(yellow, color(safety));
        assertEquals(2, depth());
        assertTrue(current() instanceof UOMAWebBrowserFragment);
        // Clicking the same Safety row view again pushes a third entry rather than resetting the
        // stack.
        menu.performItemClick(safety, 5, 5);
        idle();
        assertEquals(3, depth());
        // Row 3 resets the stack to one entry and moves the highlight: the old row turns uo_green
        // and the new one yellow.
        View rides = click(menu, 3);
        assertEquals(activity.getColor(R.color.uo_green), color(safety));
        assertEquals(yellow, color(rides));
        assertEquals(1, depth());
        // Back from the root entry rebuilds Home and turns the highlighted row green as well.
        back();
        assertEquals(activity.getColor(R.color.uo_green), color(rides));
    }

    private static View click(ListView list, int position) {
        // Builds a detached row through the adapter. The checks on its colour hold only if the
        // activity colours the view handed to the click and later recolours that same view.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
        return row;
    }
}
