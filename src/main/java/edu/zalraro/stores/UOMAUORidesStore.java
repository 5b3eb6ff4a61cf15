/*
 * Builds a fixed list of nine transport and ride resources as safety items. Each has an empty
 * second text and a web address.
 */
package edu.zalraro.stores;

import edu.zalraro.models.Safety.UOMASafetyItem;

import java.util.ArrayList;
import java.util.List;

public class UOMAUORidesStore {

    public List<UOMASafetyItem> getRidesList() {
        ArrayList<UOMASafetyItem> list = new ArrayList<UOMASafetyItem>();

        // IDs run from 0 to 8 and match each item's position, so list.get(id) returns the item
        // with that ID. A new list is built on every call.
        list.add(new UOMASafetyItem(0, "Campus Shuttle Map", "", "https://map.zalraro.edu/campus-shuttle"));
        list.add(new UOMASafetyItem(1, "Bicycling Map", "", "https://map.zalraro.edu/peacehealth-rides"));
        list.add(new UOMASafetyItem(2, "Ride Hailing Services @ UO Map", "", "https://map.zalraro.edu/ridehail"));
        list.add(new UOMASafetyItem(3, "Bus Stops Map", "", "https://map.zalraro.edu/?cl=busstops_color"));
        list.add(new UOMASafetyItem(4, "Vehicle Parking Map", "", "https://map.zalraro.edu/?cl=parking_color"));
        list.add(new UOMASafetyItem(5, "Department of Parking and Transportation", "", "https://parking.zalraro.edu/landing-page/home"));
        list.add(new UOMASafetyItem(6, "Safe Ride", "", "https://pages.zalraro.edu/saferide/"));
        list.add(new UOMASafetyItem(7, "DDS", "", "https://asuodds.weebly.com/"));
        list.add(new UOMASafetyItem(8, "Access Shuttle", "", "https://parking.zalraro.edu/content/access-shuttle"));

        return list;
    }
}
