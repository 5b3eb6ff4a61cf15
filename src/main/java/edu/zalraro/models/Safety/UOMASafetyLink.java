/*
 * A link entry with a title, subtitle and URL. HasURL treats an empty URL as absent, and URL must
 * be non-null when it is called.
 */
package edu.zalraro.models.Safety;

/**
 * Represents a safety link
 */
public class UOMASafetyLink {

    public String Title;
    public String SubTitle;
    public String URL;

    public boolean HasURL(){
        return URL.length() > 0;
    }

    public UOMASafetyLink(String Title,String SubTitle, String URL) {
        this.Title = Title;
        this.SubTitle = SubTitle;
        this.URL = URL;
    }
}
