/*
 * Shows one tour's details text and its list of stops, using the "tourID" argument to load the
 * tour from the shared tour store. onStart asks the store for the tour, and the callback calls
 * loadScreen. loadScreen saves the tour in _item, fills the text and binds a stop adapter. Tapping
 * a stop opens a stop screen with lowercase "tourID" and "stopID" arguments, and the options
 * menu's map button opens the map screen. Both handlers read _item, so they depend on loadScreen
 * having run first.
 */
package edu.zalraro.fragments.Tours;

import android.app.Fragment;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Tours.UOMATourDetailsAdapter;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Tours.UOMATour;
import edu.zalraro.models.Tours.UOMATourStop;
import edu.zalraro.stores.UOMATourStore;

public class UOMATourDetailsFragment extends Fragment {
	
	private ListView _listView;
	private UOMATourDetailsAdapter _adapter;
	/**
	 * Set by loadScreen before the view check, so the tour is kept even when no view exists.
	 */
	private UOMATour _item = null;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed so onCreateOptionsMenu is called and the map button is added.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_uomatour_details, container, false);
	}
	

	/**
	 * Loads the screen elements with data
	 * @param theTour The current tour
	 */
	public void loadScreen(UOMATour theTour){		
		// Save tour
		_item = theTour;
	
		View theView = getView();
		
		// When the fragment has no view, only _item is stored.
		if (theView != null) {	
			// Tour details
			TextView theDetails = (TextView)theView.findViewById(R.id.tour_detail_details);
			theDetails.setText(theTour.details);
			// Lets a long details text scroll inside its own TextView.
			theDetails.setMovementMethod(new ScrollingMovementMethod());
			
			// Get handle to listview
			_listView = (ListView)theView.findViewById(R.id.tour_details_stops_list);
			
			_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
					doClickEvent(position);
				}
			});	

			// A new adapter and listener are set on every loadScreen call, so a reload replaces
			// the old ones rather than adding to them.
			_adapter = new UOMATourDetailsAdapter(UOMAApplication.getAppContext(), getActivity(), theTour);
			_listView.setAdapter(_adapter);
			_adapter.RefreshData();
		}
	}
	
	
	/**
	 * Handles the click event of a list view item
	 */
	private void doClickEvent(int theIndex)
	{
		// The row position indexes tourStops directly. This only holds while the adapter shows the
		// stops in the same order, with one row per stop.
		UOMATourStop theTourStop = _item.tourStops.get(theIndex);
		
		// Load the tour stop details screen.
		MainActivity theActivity = (MainActivity) getActivity();
		theActivity.setTitle(theTourStop.name);
		
		Fragment theFragment = new UOMATourStopFragment();
		Bundle theArgs = new Bundle();
		theArgs.putInt("tourID", _item.tourID);
		// The stop is passed by its stopID, not its list position, and the stop screen looks the
		// tour up again through the store.
		theArgs.putInt("stopID", theTourStop.stopID());
		
		theFragment.setArguments(theArgs);
		theActivity.loadFragment(theFragment);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// The caller must set arguments. getInt returns 0 when "tourID" is missing.
		Bundle theExtras = getArguments();
		int theTourID = theExtras.getInt("tourID");
		
		// Load the tour
		UOMATourStore.sharedStore().getTourByID(theTourID, new UOMAPayloadCallback<UOMATour>() {
			@Override
			public void completion(UOMATour payload) {
				loadScreen(payload);
			}
		});
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
	    menuInflater.inflate(R.menu.tour_menu, menu);
	    
	    MenuItem theItem = menu.findItem(R.id.mapToursButton);
	    
	    if (theItem != null){
	    	theItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					showMap();
					// Returning false lets normal menu dispatch, such as onOptionsItemSelected,
					// continue after the map has been opened.
					return false;
				}
			});
	    }
	}
	
	
	private void showMap(){
		MainActivity theActivity = (MainActivity) getActivity();
		// The title is set before the fragment is swapped in.
		theActivity.setTitle("Tour Map");
		
		Fragment theFragment = new UOMAMapFragment();
		Bundle theArgs = new Bundle();
		// The map fragment reads capitalised keys. This screen passes StopID 0, the first stop.
		theArgs.putInt("TourID", _item.tourID);
		theArgs.putInt("StopID", 0);
		
		theFragment.setArguments(theArgs);
		theActivity.loadFragment(theFragment);		
	}
}
