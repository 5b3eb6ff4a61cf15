/*
 * Shows a short list of library contact options and routes each tap by position. The view is
 * inflated in onCreateView, and the list, click listener and adapter are wired in onStart, once
 * the view exists. A tap at position 0 loads a bundled chat page into the host's web screen. A tap
 * at position 1 sets the title and pushes the email list screen through the host's loadFragment.
 */
package edu.zalraro.fragments.Libraries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Libraries.UOMALibraryChatOptionsAdapter;
import edu.zalraro.helpers.UOMAApplication;

public class UOMALibraryChatOptionsFragment extends android.app.Fragment {
    //region Private Properties

    private ListView _listView;
    private UOMALibraryChatOptionsAdapter _adapter;

    //endregion

    //region View Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uomalibrary_menu, container, false);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        // getView can be null here, and then no list or adapter is set up.
        if (view != null) {
            _listView = (ListView)view.findViewById(R.id.library_main_menu);
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    doClickEvent(position);
                }
            });

            // A new adapter is built with the application context on every onStart. refreshData is
            // called after setAdapter so the list shows whatever the adapter loads.
            _adapter = new UOMALibraryChatOptionsAdapter(UOMAApplication.getAppContext());
            _listView.setAdapter(_adapter);
            _adapter.refreshData();
        }
    }

    /**
     * Each case pushes the title of the screen it opens. Chat opens its own web page directly, so
     * fragment stays null. Any other position does nothing.
     */
    private void doClickEvent(int position) {
        android.app.Fragment fragment = null;
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        MainActivity activity = (MainActivity)getActivity();
        switch (position) {
            case 0: // Chat service
                activity.loadGenericWebFragment("file:///android_asset/chatclient.html", "Library Chat");
                break;
            case 1: // Email help
                activity.setTitle("Library Email List");
                fragment = new UOMALibraryEmailListFragment();
                break;
        }

        // Positions that set no fragment, such as chat or any unknown position, skip loadFragment.
        if (fragment != null) {
            activity.loadFragment(fragment);
        }
    }
    //endregion
}
