/*
 * Builds a new list of three social media entries on every call, each pairing a name and web
 * address with an icon drawable looked up through the application context.
 */
package edu.zalraro.stores;

import edu.zalraro.R;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.SocialMedia.UOMASocialMediaItem;

import java.util.ArrayList;
import java.util.List;

public class UOMASocialMediaStore {

    public List<UOMASocialMediaItem> getSocialMediaItems() {

        List<UOMASocialMediaItem> list = new ArrayList<UOMASocialMediaItem>();

        // Context.getDrawable(int) exists from Android API level 21, so this store needs that
        // level or later.
        list.add(new UOMASocialMediaItem("Twitter", "http://twitter.com/#!/univ_of_oregon", UOMAApplication.getAppContext().getDrawable(R.drawable.icon_twitter)));
        list.add(new UOMASocialMediaItem("Facebook", "http://www.facebook.com/universityoforegon", UOMAApplication.getAppContext().getDrawable(R.drawable.icon_facebook)));
        list.add(new UOMASocialMediaItem("Foursquare", "https://foursquare.com/beanoregonduck", UOMAApplication.getAppContext().getDrawable(R.drawable.icon_foursquare)));

        return list;
    }
}
