/*
 * Lists campus libraries and routes a tap either to the map or to a library's details. onStart
 * wires the list, click listener and adapter once the view exists. doClickEvent reads the tapped
 * item's name from the adapter. The first row opens the map screen with "All" under "LibraryID",
 * and any other row opens the details screen with that name under "LibraryName".
 */
package edu.zalraro.fragments.Libraries;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Libraries.UOMALibraryListAdapter;
import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.helpers.UOMAApplication;

public class UOMALibraryListFragment extends android.app.Fragment {

    //region Private Properties
    private UOMALibraryListAdapter _adapter;
    private ListView _listView;
    //endregion

    //region View Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uomalibrary_list, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        // A null view skips all setup.
        if (view != null) {
            _listView = (ListView)view.findViewById(R.id.library_library_list);
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    doClickEvent(position);
                }
            });
            // The adapter is rebuilt on each onStart with the application context, then refreshed
            // after it is attached.
            _adapter = new UOMALibraryListAdapter(UOMAApplication.getAppContext());
            _listView.setAdapter(_adapter);
            _adapter.refreshData();
        }
    }

    private void doClickEvent(int position) {
        // The name is read for every position but used only by the details branch.
        String libName = _adapter.getItem(position);
        // Position 0 is the map entry, and rows from 1 up are libraries. Tapping row 2, for
        // example, opens details for the name at adapter index 2.
        if (position > 0) {
            MainActivity activity = (MainActivity) getActivity();
            Fragment fragment = new UOMALibraryDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LibraryName", libName);
            fragment.setArguments(bundle);
            activity.setTitle("Library Details");
            activity.loadFragment(fragment);
        } else {
            MainActivity activity = (MainActivity)getActivity();
            activity.setTitle("Library Map");
            Fragment fragment = new UOMAMapFragment();
            Bundle bundle = new Bundle();
            // "All" goes under the same "LibraryID" key that the details screen fills with one
            // library's name.
            bundle.putString("LibraryID", "All");
            fragment.setArguments(bundle);
            activity.loadFragment(fragment);
        }
    }
    //endregion

}
