/*
 * Holds a feed's URL and title; toString returns only the title, so a list holding these objects
 * displays the titles.
 */
package edu.zalraro.models.News;

/**
 * Represents a rss feed.
 */

public class UOMANewsFeed {

    public String url;
    public String feedTitle;

    @Override
    public String toString(){
        return this.feedTitle;
    }
}
