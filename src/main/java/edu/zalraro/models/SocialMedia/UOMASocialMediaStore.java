/*
 * Builds the fixed list of social media entries. Each entry has a title, a web address and an icon
 * drawable loaded through the app context.
 */
package edu.zalraro.models.SocialMedia;

import edu.zalraro.R;
import edu.zalraro.helpers.UOMAApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a social media store
 */
public class UOMASocialMediaStore {
    /**
     * Returns a new list of three entries, in a fixed order, on every call. The app context must
     * be available, since each icon is fetched through it.
     */
    public List<UOMASocialMediaItem> getSocialMediaItems(){
        List<UOMASocialMediaItem> ret = new ArrayList<>();

        ret.add(new UOMASocialMediaItem("Twitter","http://twitter.com/#!/univ_of_oregon",UOMAApplication.getAppContext().getDrawable(R.drawable.icon_twitter)));
        ret.add(new UOMASocialMediaItem("Facebook","http://www.facebook.com/universityoforegon", UOMAApplication.getAppContext().getDrawable(R.drawable.icon_facebook)));
        ret.add(new UOMASocialMediaItem("Foursquare","https://foursquare.com/beanoregonduck",UOMAApplication.getAppContext().getDrawable(R.drawable.icon_foursquare)));

        return ret;
    }
}
