/*
 * Lists all tours and opens the tapped tour's details screen. onStart wires the list click
 * handler, then creates, binds and refreshes the tour adapter. A tap takes the tour from the
 * adapter and sets the activity title to the tour's title. It then passes the tour's tourID as the
 * "tourID" argument to a new UOMATourDetailsFragment, which loads the tour itself.
 */
package edu.zalraro.fragments.Tours;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Tours.UOMAToursListAdapter;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Tours.UOMATour;

public class UOMAToursListFragment extends Fragment {
	
	private ListView _listView;	
	private UOMAToursListAdapter _adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uomatours_list, container, false);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		
		View theView = getView();
		
		if (theView != null){	
			// Get a handle to the list view
			_listView = (ListView) theView.findViewById(R.id.toursListView);
			
			_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
					doClickEvent(_adapter.getItem(position));
				}
			});	
			
			_adapter = new UOMAToursListAdapter(UOMAApplication.getAppContext());
			_listView.setAdapter(_adapter);
			_adapter.refreshData();
		}	
	}
	
	
	/**
	 * Handles the click event of a list view item
	 */
	private void doClickEvent(UOMATour theTour)
	{
		// Load the tour details screen.
		MainActivity theActivity = (MainActivity) getActivity();
		// The details screen sets no title of its own, so the tour title set here is the one
		// shown.
		theActivity.setTitle(theTour.title);
		
		Fragment theFragment = new UOMATourDetailsFragment();
		Bundle theArgs = new Bundle();
		// The lowercase "tourID" key must match what UOMATourDetailsFragment reads. A different
		// key would make it load tour 0, getInt's default.
		theArgs.putInt("tourID", theTour.tourID);
		theFragment.setArguments(theArgs);
		theActivity.loadFragment(theFragment);
	}
}
