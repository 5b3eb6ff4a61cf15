package edu.zalraro.models.Events;

public class UOMAEventCalendar implements Comparable<UOMAEventCalendar> {
    public String name;
    public Integer numberOfEvents;

    public UOMAEventCalendar(String props) {
        name = props;
    }

    /**
     * Orders calendars by name, case-sensitively; a null name on either side throws.
     */
    public int compareTo(UOMAEventCalendar comparesto) {
        return this.name.compareTo(comparesto.name);
    }
}
