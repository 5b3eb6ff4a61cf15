/*
 * Plain holder for one feed entry's title, link, summary and cell text.
 */
package edu.zalraro.models.News;

public class UOMANewsFeedDetail {

    public String cellMessage;
    public String itemTitle;
    public String link;
    public String summary;

}
