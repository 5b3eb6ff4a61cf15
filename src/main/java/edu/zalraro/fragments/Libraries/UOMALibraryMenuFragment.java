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
import edu.zalraro.adapters.Libraries.UOMALibraryMenuAdapter;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Library.UOMALibrary;
import edu.zalraro.stores.UOMALibraryStore;

/**
 * Top-level library menu. Each row position is bound to one destination in doClickEvent.
 */
public class UOMALibraryMenuFragment extends android.app.Fragment {
   //region Private Properties

   private ListView _listView;
   private UOMALibraryMenuAdapter _adapter;
   /**
    * Cached after the first successful fetch, so later taps on row 0 open details without asking
    * the store again.
    */
   private UOMALibrary _mainLibrary;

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
        if (view != null) {
            _listView = (ListView)view.findViewById(R.id.library_main_menu);
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    doClickEvent(position);
                }
            });

            _adapter = new UOMALibraryMenuAdapter(UOMAApplication.getAppContext());
            _listView.setAdapter(_adapter);
            _adapter.refreshData();
        }
    }

    //endregion

   //region Class Methods
    private void loadMainLibrary() {
        UOMALibraryStore.sharedStore().getMainLibrary(new UOMAPayloadCallback<UOMALibrary>() {
            @Override
            public void completion(UOMALibrary library) {
                _mainLibrary = library;
                // The user may have left the screen while the libraries loaded.
                if (isAdded()) doClickEvent(0);
            }
        });
    }

    /**
     * Each case pushes the title of the screen it opens. Every case except the web search either
     * sets fragment or leaves the navigation to a later callback.
     */
    private void doClickEvent(int position) {
        Fragment fragment = null;
        MainActivity activity = (MainActivity)getActivity();
        switch (position) {
            case 0: // Main library details, loaded first if needed
                // On the first tap nothing changes here. Navigation and the title wait for
                // loadMainLibrary's callback.
                if (_mainLibrary == null) {
                    loadMainLibrary();
                } else {
                    activity.setTitle("Library Details");
                    Bundle bundle = new Bundle();
                    bundle.putString("LibraryName", _mainLibrary.Name);
                    fragment = new UOMALibraryDetailsFragment();
                    fragment.setArguments(bundle);
                }
                break;
            case 1: // Search catalog
                // The search page loads directly, so fragment stays null and nothing else is
                // loaded below.
                activity.loadGenericWebFragment("http://search.library.example", "Library Search");
                break;
            case 2: // Contact
                activity.setTitle("Contact");
                fragment = new UOMALibraryChatOptionsFragment();
                break;
            case 3: // Computer availability
                fragment = new UOMALibraryComputerAvailabilityFragment();
                activity.setTitle("Computer Availability");
                break;
            case 4: // Knight indoor Map
                fragment = new UOMAKnightIndoorMapFragment();
                activity.setTitle("Knight Library Indoor Map");
                break;
        }

        // Positions outside 0 to 4, and row 0 while the library is still loading, leave fragment
        // null.
        if (fragment != null) {
            activity.loadFragment(fragment);
        }
    }

    //endregion
}
