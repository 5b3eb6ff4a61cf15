/*
 * Plain data holder for one event: callers fill its public fields directly, and IsSection always
 * answers false, so lists treat it as an item and not as a section.
 */
package edu.zalraro.models.Events;

import edu.zalraro.application.IUOMAListItem;

import java.util.Date;
import java.util.List;

public class UOMAEvent implements IUOMAListItem {
    public String title;
    public String details;
    public String eventDateString;
    public Date startTime;
    public Date endTime;
    public List<String> locations;
    public List<String> categories;
    public String owner;
    public String contactDepartment;
    public String contactEmail;
    public String contactPhone;
    public Integer remoteId;
    public Boolean canMap;

    @Override
    public boolean IsSection() {
        return false;
    }
}
