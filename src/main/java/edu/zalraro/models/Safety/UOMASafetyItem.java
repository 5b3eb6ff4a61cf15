/*
 * A safety entry with an ID, title, details, an optional URL and a list of related links that
 * starts empty.
 */
package edu.zalraro.models.Safety;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a safety item
 */
public class UOMASafetyItem {
    public int ID;
    public String Title;
    public String Details;
    public String URL;

    public List<UOMASafetyLink> SafetyLinks;

    /**
     * URL must not be null, because length() is called on it. An empty string means there is no
     * URL.
     */
    public boolean hasURL(){
        return URL.length() > 0;
    }

    public UOMASafetyItem(int ID,String Title,String Details, String URL){
        this.ID = ID;
        this.Title = Title;
        this.Details = Details;
        this.URL = URL;
        this.SafetyLinks = new ArrayList<>();
    }
}
