/*
 * Two static helpers: one reads epoch milliseconds from a .NET JSON date string, the other opens a
 * YouTube watch URL for a video id.
 */
package edu.zalraro.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UOMACommon {

    private static final Pattern DOTNET_MILLIS = Pattern.compile("-?\\d+");

    /**
     * "/Date(1765900800000-0800)/" gives the Date of those milliseconds; the offset does not
     * change the instant.
     */
    public static Date getDOTNetDate(String dotNetDate) {
        Matcher matcher = DOTNET_MILLIS.matcher(dotNetDate);
        // Only the first optional minus and digit run is taken, so a later offset is never read;
        // with no digits, group() throws IllegalStateException.
        matcher.find();
        return new Date(Long.parseLong(matcher.group()));
    }

    public static void launchYouTubeVideo(Activity activity, String id) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + id)));
    }
}
