/*
 * Shows the transportation entries from the rides store as a plain list of titles. The list keeps
 * the entries themselves in _rides so that a tapped position can be mapped back to its URL. That
 * URL and title then go to the activity's web fragment.
 */
package edu.zalraro.fragments.UORides;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Safety.UOMASafetyItem;
import edu.zalraro.stores.UOMAUORidesStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the transportation pages; a row opens its page in the web fragment.
 */
public class UOMARidesFragment extends Fragment {

    private ListView _listView;
    /**
     * Kept in the same order as the titles shown, so index n in the list is entry n here.
     */
    private List<UOMASafetyItem> _rides;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uomalist, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        View view = getView();
        if (view != null) {
            _listView = (ListView) view.findViewById(R.id.uoma_list);
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position equals the index in _rides because titles were built in the
                    // store's order with no filtering.
                    UOMASafetyItem ride = _rides.get(position);
                    ((MainActivity) getActivity()).loadGenericWebFragment(ride.URL, ride.Title);
                }
            });

            // A fresh store is asked each time the fragment starts.
            _rides = new UOMAUORidesStore().getRidesList();
            List<String> titles = new ArrayList<>();
            for (UOMASafetyItem ride : _rides) {
                titles.add(ride.Title);
            }
            // ArrayAdapter puts each title into the title_one TextView of the chevron row layout.
            _listView.setAdapter(new ArrayAdapter<>(UOMAApplication.getAppContext(), R.layout.listitem_simple_1_chevron, R.id.title_one, titles));
        }
    }
}
