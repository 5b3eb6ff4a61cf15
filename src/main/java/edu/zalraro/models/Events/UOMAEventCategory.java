/*
 * Pairs a category name with its event count, both given to the constructor.
 */
package edu.zalraro.models.Events;

public class UOMAEventCategory {
    public String CategoryName;
    public int EventCount;

    public UOMAEventCategory(String categoryName, int eventCount) {
        CategoryName = categoryName;
        EventCount = eventCount;
    }
}
