package edu.zalraro.models.SocialMedia;

import android.graphics.drawable.Drawable;

/**
 * Represents an item on the Social Media View Controller
 */
public class UOMASocialMediaItem {
    public String Title;
    public String URL;
    public Drawable Icon;

    /**
     * Holds one entry's title, target URL and icon exactly as passed.
     */
    public UOMASocialMediaItem(String Title, String URL, Drawable Icon){
        this.Title = Title;
        this.URL = URL;
        this.Icon = Icon;
    }
}
