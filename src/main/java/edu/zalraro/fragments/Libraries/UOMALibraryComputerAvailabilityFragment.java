/*
 * Shows the computer availability list. The view is inflated in onCreateView, then each onStart
 * binds a new adapter to the list and asks it to refresh.
 */
package edu.zalraro.fragments.Libraries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import edu.zalraro.R;
import edu.zalraro.adapters.Libraries.UOMAComputerAvailabilityAdapter;
import edu.zalraro.helpers.UOMAApplication;

public class UOMALibraryComputerAvailabilityFragment extends android.app.Fragment {
    //region Private Properties
    private UOMAComputerAvailabilityAdapter _adapter;
    private ListView _listView;
    //endregion


    //region View Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uomalibrary_computeravailability, container, false);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        // If no view exists yet, setup is skipped.
        if (view == null) return;

        _listView = (ListView)view.findViewById(R.id.library_ca_list);
        // The adapter uses the application context rather than the activity.
        _adapter = new UOMAComputerAvailabilityAdapter(UOMAApplication.getAppContext());
        _listView.setAdapter(_adapter);
        _adapter.refreshData();
    }
    //endregion
}
