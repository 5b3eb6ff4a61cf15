package edu.zalraro.application;

/**
 * A row of a sectioned list: either a section header or an item.
 */
public interface IUOMAListItem {
    boolean IsSection();
}
