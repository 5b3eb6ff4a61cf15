/*
 * Holds the parts of a Flickr photo address and builds the full image and thumbnail URLs from
 * them.
 */
package edu.zalraro.models.Photos;

/**
 * Represents an Flickr photo
 */
public class UOMAPhoto {

    public String Farm;
    public String Server;
    public String RemoteID;
    public String Secret;
    public String Title;
    public Boolean IsPrimary;

    /**
     * Fills the pattern in order: farm, server, remote ID, secret. A null part is printed as the
     * text "null".
     */
    public String ImageURL(){
        return String.format("http://farm%s.static.flickr.com/%s/%s_%s.jpg",Farm,Server,RemoteID,Secret);
    }
    /**
     * Builds the same address as ImageURL, with "_t" added before ".jpg".
     */
    public String ThumbnailURL(){
        return String.format("http://farm%s.static.flickr.com/%s/%s_%s_t.jpg",Farm,Server,RemoteID,Secret);
    }

}
