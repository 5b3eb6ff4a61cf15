/*
 * Launches MainActivity once against the test server for a manual look at its first screen, not
 * for assertions. The API base and the HTTP proxy properties both point at the server, so requests
 * to the API and plain HTTP requests to other hosts reach it. NATIVE graphics mode lets the decor
 * view render into a real bitmap. The server is stopped in finally even when setup, drawing or
 * writing fails.
 */
package edu.zalraro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalraro.stubs.UOMAStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would see it: the stand-in server on its data folder, MainActivity
 * under Robolectric, the main looper run past the drawer's delay. Prints the title and the texts
 * on screen and writes target/screen.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without the uoma.stub.data property the data folder defaults to stubs/server/data,
        // relative to the working directory.
        UOMAStubServer server = UOMAStubServer.start(new File(System.getProperty("uoma.stub.data", "stubs/server/data")));
        System.setProperty("uoma.api.base", server.baseUrl());
        // With the standard HTTP proxy properties set, HttpURLConnection sends plain http requests
        // for any host to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Running one second of the main looper lets the drawer's delayed opening and the
            // first loads happen before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            View root = activity.getWindow().getDecorView();
            // The decor view must already be laid out: a zero width or height makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must exist, or FileOutputStream throws FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            printTexts(root);
            ListView menu = (ListView) activity.findViewById(R.id.menu_items_listview);
            System.out.println("Drawer menu:");
            for (int i = 0; i < menu.getCount(); i++) System.out.println("  " + menu.getItemAtPosition(i));
            System.out.println("Screenshot: target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Returning here skips the whole subtree, so no text inside a hidden container is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
