/*
 * Holds a tour's descriptive fields and its list of stops, and can look up a single stop by its
 * ID.
 */
package edu.zalraro.models.Tours;

import java.util.List;

/**
 * Represents a tour
 */
public class UOMATour {
    public String details;
    public String iconURL;
    public String imageBaseURL;
    public String mapURL;
    public String title;
    public int tourID;
    public List<UOMATourStop> tourStops;

    /**
     * Scans the stops in list order and returns the first one whose stopID (its order) matches, or
     * null if none does. tourStops must be non-null.
     */
    public UOMATourStop getStopByID(int stopID){
        UOMATourStop ret = null;

        for (UOMATourStop stop: tourStops){
            if (stop.stopID() == stopID){
                ret = stop;
                break;
            }
        }

        return ret;
    }

}
