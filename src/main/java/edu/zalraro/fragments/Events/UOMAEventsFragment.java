/*
 * Lists the events of one category and opens a details screen for the tapped event. The category
 * comes from the "category" argument set by UOMAEventCategoriesFragment and is passed to the
 * adapter's refresh. A tap builds the arguments for UOMAEventDetailsFragment from the tapped event
 * and the same category.
 */
package edu.zalraro.fragments.Events;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Events.UOMAEventsAdapter;
import edu.zalraro.application.IUOMAListItem;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Events.UOMAEvent;

public class UOMAEventsFragment extends Fragment
{
    private ListView _listView;
    private UOMAEventsAdapter _adapter;
    private String _category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_uomaevents_list, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        View view = getView();
        if (view != null)
        {
            _listView = (ListView)view.findViewById(R.id.eventsListView);
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    doClickEvent(_adapter.getItem(position));
                }
            });

            _adapter = new UOMAEventsAdapter(UOMAApplication.getAppContext());
            _listView.setAdapter(_adapter);

            // Read on each start, so the list always reflects the argument this fragment was
            // created with.
            _category = getArguments().getString("category");
            _adapter.refreshData(_category);
        }
    }

    /**
     * Items are IUOMAListItem values; section header rows are skipped so only real events open
     * details.
     */
    private void doClickEvent(IUOMAListItem item)
    {
        //section headers are not events
        if (!item.IsSection())
        {
            // Non-section items are cast to UOMAEvent; any other non-section item type in the list
            // would throw ClassCastException.
            UOMAEvent event = (UOMAEvent)item;

            MainActivity activity = (MainActivity)getActivity();
            activity.setTitle("Event Details");

            UOMAEventDetailsFragment fragment = new UOMAEventDetailsFragment();
            Bundle args = new Bundle();

            // The details screen uses "canMap" for its menu, and the category plus remoteId to
            // fetch the event again from the store.
            args.putBoolean("canMap", event.canMap);
            args.putString("category", _category);
            args.putInt("eventID", event.remoteId);

            fragment.setArguments(args);
            activity.loadFragment(fragment);
        }
    }
}
