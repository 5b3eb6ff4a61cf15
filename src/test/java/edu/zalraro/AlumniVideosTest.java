/*
 * Robolectric UI tests for the Alumni screen, reached as drawer row 9: its first menu row leads to
 * video playlists and then a playlist's videos, and the next three rows open web pages. Each test
 * drives screens through the UOMATestBase helpers and checks titles, row text and the intents or
 * URLs that result.
 */
package edu.zalraro;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import static edu.zalraro.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Alumni rows; playlists with counts, a playlist's videos, a video opens in YouTube. */
public class AlumniVideosTest extends UOMATestBase {

    /**
     * Looked up again on each call because every screen change replaces the current fragment and
     * its views.
     */
    private ListView list(int id) {
        return (ListView) current().getView().findViewById(id);
    }

    @Test
    public void playListVideoOpensInYouTube() {
        tapDrawerRow(9);
        assertEquals("Alumni", title());
        tapRow(list(R.id.alumni_main_menu_listview), 0);
        assertEquals("Alumni Videos", title());
        // The playlists fill asynchronously; waiting on the second row's title means both rows are
        // there before counting.
        waitFor(() -> text(list(R.id.uoma_list), 1, R.id.sc2DetailTitle).equals("Alumni Stories"));
        assertEquals(2, list(R.id.uoma_list).getCount());
        assertEquals("Reunion Weekend", text(list(R.id.uoma_list), 0, R.id.sc2DetailTitle));
        assertEquals("3 videos", text(list(R.id.uoma_list), 0, R.id.sc2DetailDescription));
        assertEquals("2 videos", text(list(R.id.uoma_list), 1, R.id.sc2DetailDescription));

        tapRow(list(R.id.uoma_list), 0);
        assertEquals("Reunion Weekend", title());
        waitFor(() -> text(list(R.id.uoma_list), 0, R.id.tourstop_videos_videotitle).equals("Reunion Welcome"));
        assertEquals(2, list(R.id.uoma_list).getCount());
        assertEquals("Homecoming Parade", text(list(R.id.uoma_list), 1, R.id.tourstop_videos_videotitle));

        tapRow(list(R.id.uoma_list), 1);
        // A video tap opens no screen in the app; the next started activity is an ACTION_VIEW
        // intent on the YouTube watch URL built from the video id.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=vReunion002", intent.getDataString());
    }

    @Test
    public void otherRowsOpenWebPages() {
        String[][] rows = {{"Alumni Tweets", "https://twitter.com/examplegrads"},
                {"Alumni Facebook", "https://www.facebook.com/examplegrads"},
                {"Alumni LinkedIn", "https://www.linkedin.com/groups?gid=00000"}};
        tapDrawerRow(9);
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(list(R.id.alumni_main_menu_listview), i + 1, R.id.title_one));
            // Rows start at 1 because row 0 is the video entry covered above.
            tapRow(list(R.id.alumni_main_menu_listview), i + 1);
            assertEquals(rows[i][0], title());
            assertEquals(rows[i][1], ((WebView) current().getView().findViewById(R.id.web_view)).getUrl());
            // Back must return to the Alumni menu before the next row is tapped.
            activity.onBackPressed();
            idle();
            assertEquals("Alumni", title());
        }
    }
}
