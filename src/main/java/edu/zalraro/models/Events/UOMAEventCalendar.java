/*
 * Names an event calendar and orders calendars by name, case-sensitively; numberOfEvents stays
 * null until a caller sets it.
 */
package edu.zalraro.models.Events;

public class UOMAEventCalendar implements Comparable<UOMAEventCalendar> {
    public String name;
    public Integer numberOfEvents;

    public UOMAEventCalendar(String name) {
        this.name = name;
    }

    public int compareTo(UOMAEventCalendar other) {
        return this.name.compareTo(other.name);
    }
}
