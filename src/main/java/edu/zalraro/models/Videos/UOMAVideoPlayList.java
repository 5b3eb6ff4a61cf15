package edu.zalraro.models.Videos;

/**
 * Represents a video play list
 */
public class UOMAVideoPlayList {
    /**
     * Count defaults to zero; the string fields start null.
     */
    public int Count;
    public String Details;
    public String Title;
    public String RemoteID;
}
