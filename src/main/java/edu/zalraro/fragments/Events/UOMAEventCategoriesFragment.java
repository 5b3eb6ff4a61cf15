/*
 * Lists event categories and opens the events list for the tapped one. onStart wires the list to a
 * new adapter and refreshes it. A tap reads the category name from the adapter's item at that
 * position and hands it to UOMAEventsFragment as the "category" argument, which that fragment
 * reads back in its own onStart.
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
import edu.zalraro.adapters.Events.UOMAEventsCategoryAdapter;
import edu.zalraro.helpers.UOMAApplication;

//just a listing to pick which type of events
public class UOMAEventCategoriesFragment extends Fragment {
    private ListView _listView;
    private UOMAEventsCategoryAdapter _adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the news feed layout; onStart looks up newsFeedListView in it, so that layout
        // must keep that id.
        return inflater.inflate(R.layout.fragment_uomanews_feed, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        View view = getView();
        if (view != null) {
            _listView = (ListView) view.findViewById(R.id.newsFeedListView);
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // _adapter is assigned further down in onStart, before any tap can arrive, so
                    // it is set when this runs.
                    doClickEvent(_adapter.getItem(position).CategoryName);
                }
            });

            _adapter = new UOMAEventsCategoryAdapter(UOMAApplication.getAppContext());
            _listView.setAdapter(_adapter);

            _adapter.refreshData();
        }
    }

    private void doClickEvent(String category) {
        MainActivity activity = (MainActivity) getActivity();
        // The category name doubles as the title of the next screen.
        activity.setTitle(category);

        UOMAEventsFragment fragment = new UOMAEventsFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);

        activity.loadFragment(fragment);
    }
}
