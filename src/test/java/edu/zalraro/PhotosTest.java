/*
 * Checks the photo set's thumbnail grid and the gallery screen opened from it. The grid is filled
 * once the photo set has loaded, and tapping cell 1 opens the gallery on that photo. Next,
 * previous and swipes then move through the four photos with wrap-around, and each step is checked
 * through the URL kept in the image view's tag. The failure test swaps in a second server with no
 * data and rebuilds the photo store so that it reads the new base URL, then restores the property
 * and stops that server in finally.
 */
package edu.zalraro;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import edu.zalraro.application.UOMAHTTPResponse;
import edu.zalraro.application.UOMAHttpFlickrClient;
import edu.zalraro.stores.UOMAPhotosStore;
import edu.zalraro.stubs.UOMAStubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Flickr photo set's thumbnail grid and the gallery (next, previous, swipe). */
public class PhotosTest extends UOMATestBase {

    /**
     * Photo URL template: the first slot takes a path and id, the second a suffix; the built
     * string is compared with the image view's tag.
     */
    private static final String PHOTO = "http://farm1.static.flickr.com/%s_%s.jpg";

    private GridView grid() {
        return (GridView) current().getView().findViewById(R.id.photos_grid);
    }

    /**
     * Sends DOWN, a MOVE halfway along 30 ms later and UP at 60 ms, all at y = 100. Going by the
     * tags checked below, a rightward swipe (50 to 300) shows the next photo and a leftward one
     * the previous.
     */
    private void swipe(ImageView view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 100, 0));
        idle();
    }

    @Test
    public void gridCellOpensGallery() {
        tapDrawerRow(11);
        assertEquals("Photos", title());
        waitFor(() -> grid().getAdapter() != null);
        // Photos at positions 0 to 3: opening cell 1, then next gives 2, next twice gives 3 and
        // then wraps to 0, previous wraps back to 3, a right swipe gives 0 and a left swipe 3.
        assertEquals(4, grid().getCount());
        ImageView cell = (ImageView) grid().getAdapter().getView(3, null, grid()).findViewById(R.id.image);
        waitFor(() -> cell.getDrawable() != null);
        // A width of 16 shows the thumbnail's bitmap was decoded, not just that a placeholder was
        // set.
        assertEquals(16, cell.getDrawable().getIntrinsicWidth());

        tapRow(grid(), 1);
        assertEquals("UO Photo", title());
        ImageView image = (ImageView) current().getView().findViewById(R.id.tourstop_photos_imageview);
        assertEquals(String.format(PHOTO, "4101/4912345672", "b2c3d4e5f6"), image.getTag());
        tap(R.id.tourstop_photos_next_button);
        assertEquals(String.format(PHOTO, "4102/4912345673", "c3d4e5f6a7"), image.getTag());
        tap(R.id.tourstop_photos_next_button);
        tap(R.id.tourstop_photos_next_button);
        assertEquals(String.format(PHOTO, "4101/4912345671", "a1b2c3d4e5"), image.getTag());
        tap(R.id.tourstop_photos_previous_button);
        assertEquals(String.format(PHOTO, "4102/4912345674", "d4e5f6a7b8"), image.getTag());
        swipe(image, 50, 300);
        assertEquals(String.format(PHOTO, "4101/4912345671", "a1b2c3d4e5"), image.getTag());
        swipe(image, 300, 50);
        assertEquals(String.format(PHOTO, "4102/4912345674", "d4e5f6a7b8"), image.getTag());
    }

    @Test
    public void failedPhotoSetLeavesGridEmpty() throws Exception {
        File dir = Files.createTempDirectory("t-feeds").toFile();
        // A server on an empty temporary directory has no photo data to serve.
        UOMAStubServer noPhotos = UOMAStubServer.start(dir);
        // Clearing the private static _sharedStore makes the next use build a new store, one that
        // sees the changed uoma.api.base.
        Field store = UOMAPhotosStore.class.getDeclaredField("_sharedStore");
        store.setAccessible(true);
        store.set(null, null);
        System.setProperty("uoma.api.base", noPhotos.baseUrl());
        try {
            tapDrawerRow(11);
            JSONObject[] answer = new JSONObject[1];
            // A direct client call shows what the empty server answers: a body whose stat is fail.
            new UOMAHttpFlickrClient().getPhotoCollectionWithID("72157624767956048", new UOMAHTTPResponse<JSONObject>() {
                public void onSuccess(JSONObject o) { answer[0] = o; }
                public void onError(String message) { }
            });
            waitFor(() -> answer[0] != null);
            assertEquals("fail", answer[0].getString("stat"));
            assertEquals("Photos", title());
            // On that failure the Photos screen opens but its grid gets no adapter.
            assertNull(grid().getAdapter());
        } finally {
            // Points the base back at the shared server so later tests are not left on the empty
            // one.
            System.setProperty("uoma.api.base", server.baseUrl());
            noPhotos.stop();
            dir.delete();
        }
    }
}
