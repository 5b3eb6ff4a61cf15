package edu.zalraro;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import edu.zalraro.stubs.UOMAStubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once per test class with the app pointed at it, and MainActivity
 * before each test; taps go through the views as a user's would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UOMATestBase {

    protected static UOMAStubServer server;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = UOMAStubServer.start(new File("stubs/server/data"));
        System.setProperty("uoma.api.base", server.baseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("uoma.api.base");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the steps while every API request fails (404), as when the server is down. */
    protected static void whileApiFails(Runnable steps) {
        System.setProperty("uoma.api.base", server.baseUrl() + "/down");
        try {
            steps.run();
        } finally {
            System.setProperty("uoma.api.base", server.baseUrl());
        }
    }

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 200; i++) {
            idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (Exception e) {
                // not there yet
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("timed out waiting for the screen");
    }

    /** Taps row position of the drawer menu. */
    protected void tapDrawerRow(int position) {
        tapRow((AdapterView<?>) activity.findViewById(R.id.menu_items_listview), position);
    }

    /** Taps a list row with a real row view, as a user's tap does. */
    protected static void tapRow(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        idle();
    }

    protected void tap(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    protected Fragment current() {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_main);
    }

    protected String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }
}
