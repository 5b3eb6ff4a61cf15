/*
 * Shows details for one library, named by the "LibraryName" argument. onStart puts that name in
 * the header and builds an adapter keyed by it. A tap goes to doClickEvent, which reads the
 * adapter's library for the action. Position 0 opens the map when the library can be mapped.
 * Position 1 opens the hours page, position 3 opens contact options for the same library, and
 * position 4 returns to the library list. Position 2 and any other position do nothing.
 */
package edu.zalraro.fragments.Libraries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Libraries.UOMALibraryDetailsAdapter;
import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.helpers.UOMAApplication;

public class UOMALibraryDetailsFragment extends android.app.Fragment {

    //region Private Properties

   private ListView _listView;
   private UOMALibraryDetailsAdapter _adapter;

    //endregion

    //region View Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_uomalibrary_details, container, false);
        return myView;
    }

    @Override
    public void onStart() {
        super.onStart();
        View myView = getView();
        // Without a view there is nothing to populate.
        if (myView == null) return;

        // The fragment must be created with an arguments bundle, as the list and menu screens do;
        // otherwise getArguments returns null and this line throws NullPointerException.
        String name = getArguments().getString("LibraryName");

        TextView txtTitle = (TextView)myView.findViewById(R.id.library_details_title);
        txtTitle.setText(name);
        _listView = (ListView)myView.findViewById(R.id.library_details_items);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                doClickEvent(position);
            }
        });
        // The adapter is given the library name, and getLibrary later supplies the fields used by
        // the tap handlers.
        _adapter = new UOMALibraryDetailsAdapter(UOMAApplication.getAppContext(), name);
        _listView.setAdapter(_adapter);
        _adapter.refreshData();
    }

    //endregion

    //region Class Methods
    private void doClickEvent(int position) {
        // The host must be a MainActivity for this cast to succeed.
        MainActivity activity = (MainActivity)getActivity();
        if (position == 0) {
            // If canMap is false, tapping the first row does nothing, including leaving the title
            // unchanged.
            if (_adapter.getLibrary().canMap()) {
                mapLibrary();
            }
        } else if (position == 1) {
            // The library's Hours value is passed as the address of the web screen.
            activity.loadGenericWebFragment(_adapter.getLibrary().Hours, "Library Hours");
        } else if (position == 3) {
            UOMALibraryContactListFragment fragment = new UOMALibraryContactListFragment();
            activity.setTitle("Contact Options");
            Bundle bundle = new Bundle();
            // The contact screen gets the same "LibraryName" key this screen reads.
            bundle.putString("LibraryName", _adapter.getLibrary().Name);
            fragment.setArguments(bundle);
            activity.loadFragment(fragment);
        } else if (position == 4) {
            UOMALibraryListFragment fragment = new UOMALibraryListFragment();
            activity.setTitle("Campus Libraries");
            activity.loadFragment(fragment);
        }
    }

    private void mapLibrary() {
        MainActivity activity = (MainActivity)getActivity();
        activity.setTitle("Library Map");
        UOMAMapFragment fragment = new UOMAMapFragment();
        Bundle bundle = new Bundle();
        // The map screen is keyed by "LibraryID", and here it receives the library's Name value.
        bundle.putString("LibraryID", _adapter.getLibrary().Name);
        fragment.setArguments(bundle);
        activity.loadFragment(fragment);
    }
    //endregion
}
