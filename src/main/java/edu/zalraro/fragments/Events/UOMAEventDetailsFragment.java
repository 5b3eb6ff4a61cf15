/*
 * Shows one event's details, looked up by category and event ID from the arguments, and offers a
 * map menu item when the arguments allow it. onCreateView reads "canMap" and enables the options
 * menu, and onStart reads the category and ID and asks UOMAEventsStore for the event, filling the
 * text views in the callback. onCreateOptionsMenu depends on _canMap, which onCreateView sets
 * first, and showMap forwards the same category and ID to UOMAMapFragment. UOMAEventsFragment
 * supplies these arguments.
 */
package edu.zalraro.fragments.Events;

import android.app.Fragment;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.models.Events.UOMAEvent;
import edu.zalraro.stores.UOMAEventsStore;

import java.text.DateFormat;

public class UOMAEventDetailsFragment extends Fragment {

    /**
     * Taken from the "canMap" argument; decides whether the map menu item is inflated at all.
     */
    private boolean _canMap;
    /**
     * Kept in fields, together with _eventID, so showMap can forward them to the map screen.
     */
    private String _category;
    private int _eventID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called and the map item never appears.
        setHasOptionsMenu(true);
        _canMap = getArguments().getBoolean("canMap");

        return inflater.inflate(R.layout.fragment_uomaevent_details, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        final View view = getView();
        if (view != null) {
            _category = getArguments().getString("category");
            _eventID = getArguments().getInt("eventID");

            // The view is captured as final so the callback can find the text views in it whenever
            // completion runs.
            UOMAEventsStore.sharedStore().getEventByID(_category, _eventID, new UOMAPayloadCallback<UOMAEvent>() {
                @Override
                public void completion(UOMAEvent event) {
                    // Null when the loaded events no longer list this one: the details stay empty.
                    if (event == null) return;

                    TextView title = (TextView) view.findViewById(R.id.eventDetailsTitle);
                    title.setText(event.title);

                    TextView date = (TextView) view.findViewById(R.id.eventDetailsDate);
                    // The date and times use the locale's SHORT styles; the time line joins start
                    // and end as "start - end".
                    DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
                    date.setText(formatter.format(event.startTime));

                    TextView time = (TextView) view.findViewById(R.id.eventDetailsTime);
                    formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
                    time.setText(String.format("%s - %s", formatter.format(event.startTime),
                            formatter.format(event.endTime)));

                    TextView hostLabel = (TextView) view.findViewById(R.id.eventDetailsHostTitle);
                    hostLabel.setText("Hosted By:");
                    TextView host = (TextView) view.findViewById(R.id.eventDetailsHost);
                    host.setText(event.contactDepartment);

                    TextView locationLabel = (TextView) view.findViewById(R.id.eventDetailsLocationTitle);
                    locationLabel.setText("Location:");

                    TextView location = (TextView) view.findViewById(R.id.eventDetailsLocation);
                    // More than one location collapses to a fixed label; otherwise get(0) shows
                    // the single entry, so the event is expected to carry at least one location.
                    if (event.locations.size() > 1) {
                        location.setText("Multiple locations.");
                    } else {
                        location.setText(event.locations.get(0));
                    }

                    TextView details = (TextView) view.findViewById(R.id.eventDetails);
                    details.setText(event.details);
                    // A scrolling movement method lets long details scroll inside the TextView
                    // itself.
                    details.setMovementMethod(new ScrollingMovementMethod());
                }
            });

        }
    }

    /**
     * Opens the map for this event using the category and ID read in onStart.
     */
    private void showMap() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setTitle("Event Map");

        UOMAMapFragment fragment = new UOMAMapFragment();
        Bundle args = new Bundle();
        args.putString("category", _category);
        args.putInt("eventID", _eventID);
        fragment.setArguments(args);

        activity.loadFragment(fragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When _canMap is false, no item is added, so showMap cannot be reached.
        if (_canMap) {
            inflater.inflate(R.menu.tour_menu, menu);
            MenuItem mapTourMenu = menu.findItem(R.id.mapToursButton);

            if (mapTourMenu != null) {
                mapTourMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        showMap();
                        // Returning false lets the menu's normal item handling run as well.
                        return false;
                    }
                });
            }
        }
    }
}
