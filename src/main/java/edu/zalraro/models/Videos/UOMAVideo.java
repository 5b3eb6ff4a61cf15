package edu.zalraro.models.Videos;

/**
 * Represents a YouTube Video
 */
public class UOMAVideo {
    /**
     * Public fields that stay null until the creator sets them.
     */
    public String Details;
    public String Title;
    public String VideoID;
    public String ThumbnailURL;
}
