package edu.zalraro.application;

/**
 * A section header row of a sectioned list.
 */
public class UOMASectionListItem implements IUOMAListItem {
    private String _title;

    public UOMASectionListItem(String title) {
        _title = title;
    }

    public String SectionTitle() {
        return _title;
    }

    @Override
    public boolean IsSection() {
        return true;
    }
}
