/*
 * Caption text paired with a YouTube video ID for a tour stop.
 */
package edu.zalraro.models.Tours;

public class UOMATourStopVideo {
    public String text;
    public String youtubeId;
}
