/*
 * Shows events as a list grouped under date headings, fed by the events store. refreshData asks
 * the store for one category's events and hands the result to updateItems, which sorts them by
 * start time and adds a section item each time the date string changes. getView then draws section
 * rows and event rows from that mixed list. Before the first result arrives, _events is null, so
 * getCount reports one row and getView returns the shared loading row.
 */
package edu.zalraro.adapters.Events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.application.IUOMAListItem;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.application.UOMASectionListItem;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Events.UOMAEvent;
import edu.zalraro.stores.UOMAEventsStore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UOMAEventsAdapter extends ArrayAdapter<IUOMAListItem> {

    private Context _context;
    /**
     * Null until the first updateItems; afterwards holds section items and events in display
     * order.
     */
    private List<IUOMAListItem> _events;

    public UOMAEventsAdapter(Context context) {
        super(context, R.layout.listitem_event, new ArrayList<IUOMAListItem>());
        _context = context;

    }

    public int getCount() {
        // One placeholder row keeps the list non-empty while the store is loading.
        if(this._events == null)
            return 1;
        return this._events.size();
    }


    public void updateItems(List<UOMAEvent> events) {
        // A new list is built on every call, so earlier items never linger.
        this._events = new ArrayList<>();

        // Sorts the caller's list in place. Sorting by start time makes events with the same date
        // string adjacent when that string follows start time order, so each date gets one
        // heading.
        Collections.sort(events,new DateComparator());
        // Starts empty so the first event always opens a section. For example, events on dates A,
        // A, B give: section A, event, event, section B, event.
        String date = "";
        for (UOMAEvent e : events) {
            if(!e.eventDateString.equals(date)) {
                date = e.eventDateString;
                this._events.add(new UOMASectionListItem(e.eventDateString));
            }
            this._events.add(e);
        }
        notifyDataSetChanged();
    }

    public IUOMAListItem getItem(int position) {return this._events.get(position); }

    public void refreshData(String category) {
        UOMAEventsStore.sharedStore().getEventsForCategory(category, new UOMAPayloadCallback<List<UOMAEvent>>() {
            @Override
            public void completion(List<UOMAEvent> payload) {
                updateItems(payload);
            }
        });
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(this._events == null)
        {
            return UOMAListViewHelpers.getLoadingRow(inflater, parent);
        }

        View row;
        IUOMAListItem listItem = getItem(pos);
        if(listItem.IsSection())
        {
            // A recycled view is reused only when it is already a section row; a loading row or
            // event row has another layout and lacks sectionLabel.
            if(convertView == null || convertView.getId() != R.id.sectionListItem)
                row = inflater.inflate(R.layout.listitem_section,parent,false);
            else
                row = convertView;

            UOMASectionListItem sectionItem = (UOMASectionListItem)listItem;

            TextView sectionLabel = (TextView)row.findViewById(R.id.sectionLabel);
            sectionLabel.setText(sectionItem.SectionTitle());

        }
        else
        {
            // Event rows are inflated fresh when the recycled view is a loading or section row,
            // since those lack the event fields.
            if(convertView == null || convertView.getId() == R.id.loading_row || convertView.getId() == R.id.sectionListItem)
                row = inflater.inflate(R.layout.listitem_event,parent,false);
            else
                row = convertView;

            UOMAEvent event = (UOMAEvent)listItem;

            TextView eventDepartment = (TextView)row.findViewById(R.id.eventDepartment);
            eventDepartment.setText(event.contactDepartment);

            TextView eventTitle = (TextView)row.findViewById(R.id.eventTitle);
            eventTitle.setText(event.title);

            // Uses the default locale's short time style, so both times follow the device's time
            // format.
            DateFormat timeFormat = DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
            TextView eventTime = (TextView)row.findViewById(R.id.eventTime);
            eventTime.setText(String.format("%s - %s", timeFormat.format(event.startTime), timeFormat.format(event.endTime)));
        }

        return row;
    }

    /**
     * Orders events by ascending startTime; updateItems relies on this to group events by date.
     */
    public class DateComparator implements Comparator<UOMAEvent> {

        @Override
        public int compare(UOMAEvent f, UOMAEvent s) {
            return f.startTime.compareTo(s.startTime);
        }
    }


}
