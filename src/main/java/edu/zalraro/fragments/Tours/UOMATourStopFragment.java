/*
 * Shows one tour stop's thumbnail, name and details, plus links, photos and videos tabs that each
 * open a sub-screen. onStart copies "tourID" and "stopID" from the arguments into fields, fetches
 * the tour from the shared store, finds the stop and fills the view in the callback. A tab with no
 * content is dimmed and gets no click handler. showTabBarItemFragment and showMap reuse the saved
 * ids, so both depend on onStart having run.
 */
package edu.zalraro.fragments.Tours;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.helpers.UOMAImageManager;
import edu.zalraro.models.Tours.UOMATour;
import edu.zalraro.models.Tours.UOMATourStop;
import edu.zalraro.stores.UOMATourStore;

public class UOMATourStopFragment extends DialogFragment {
	
	/**
	 * Copied from the arguments in onStart, and 0 until then.
	 */
	private int _tourID, _stopID;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Enables onCreateOptionsMenu so the map button is added.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_uomatourstop_details, container, false);
	}
	
	
	/**
	 * Loads the user interface with data
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Declared final so the store callback can use it to find child views.
		final View theView = getView();
		
		if (theView != null) {
			// Get the parameters passed to this fragment
			Bundle theExtras = getArguments();
			_tourID = theExtras.getInt("tourID");
			_stopID = theExtras.getInt("stopID");
			
			UOMATourStore.sharedStore().getTourByID(_tourID, new UOMAPayloadCallback<UOMATour>() {
				@Override
				public void completion(UOMATour payload) {
					final UOMATourStop theTourStop = payload.getStopByID(_stopID);
					
					// If getStopByID gives no stop, nothing on the screen is filled in.
					if (theTourStop != null){
						// Set the image for the tour stop thumbnail
						UOMAImageManager theImageMgr = new UOMAImageManager(UOMAApplication.getAppContext(), true);
						ImageView theImageView = (ImageView)theView.findViewById(R.id.tourstop_image);
						theImageMgr.displayImage(theTourStop.getThumbnailURL(), getActivity(), theImageView);
						
						// Set the name
						TextView theName = (TextView)theView.findViewById(R.id.tourstop_title);
						theName.setText(theTourStop.name);
						
						// Set the details
						TextView theDetails = (TextView)theView.findViewById(R.id.tourstop_details);
						theDetails.setText(theTourStop.details);
						theDetails.setMovementMethod(new ScrollingMovementMethod());
						
						// Hook up the links, photos, and videos tab
						TextView theLinks = (TextView)theView.findViewById(R.id.tourstop_links);
						
						// A null or empty list counts as no links. The tab stays visible but is
						// dimmed to 0.4 alpha and does nothing when tapped.
						if (theTourStop.links != null && theTourStop.links.size() > 0){
							theLinks.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showTabBarItemFragment(new UOMATourStopLinksFragment(), "Tour Stop Links");
								}
							});	
						}
						else {
							theLinks.setAlpha(0.4f);
						}
						
						TextView thePhotos = (TextView)theView.findViewById(R.id.tourstop_photos);
						
						// Same rule as for links: the photos tab is enabled only when there is at
						// least one image.
						if (theTourStop.images != null && theTourStop.images.size() > 0){
							thePhotos.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {				
									showTabBarItemFragment(new UOMATourStopPhotosFragment(), "Tour Stop Photos");
								}
							});
						}
						else {					
							thePhotos.setAlpha(0.4f);
						}
						
						TextView theVideos = (TextView)theView.findViewById(R.id.tourstop_videos);
						
						// Same rule for videos: at least one entry is needed before a click
						// handler is attached.
						if (theTourStop.videos != null && theTourStop.videos.size() > 0) {
							theVideos.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showTabBarItemFragment(new UOMATourStopVideosFragment(), "Tour Stop Videos");
								}
							});	
						}
						else{
							theVideos.setAlpha(0.4f);
						}
					}
				}
			});
		}
	}
	
	
	/**
	 * Loads the fragment for the tab that was clicked
	 * @param theFragment The fragment to load
	 */
	private void showTabBarItemFragment(Fragment theFragment, String theTitle){
		// Each child screen gets the same lowercase keys this screen read, so it can fetch the
		// stop on its own.
		Bundle theArgs = new Bundle();
		theArgs.putInt("tourID", _tourID);
		theArgs.putInt("stopID", _stopID);
		theFragment.setArguments(theArgs);
		
		MainActivity theActivity = (MainActivity)getActivity();
		theActivity.setTitle(theTitle);
		// This overload also passes the title and an open transition, unlike the plain
		// loadFragment call used for the map.
		theActivity.loadFragment(theFragment, theTitle, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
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
					// Returning false lets normal menu dispatch continue after the map has been
					// opened.
					return false;
				}
			});
	    }
	}
	
	
	private void showMap(){
		MainActivity theActivity = (MainActivity) getActivity();
		theActivity.setTitle("Tour Map");
		
		Fragment theFragment = new UOMAMapFragment();
		Bundle theArgs = new Bundle();
		// The map reads StopID zero-based, while this stop's id is its 1-based order.
		theArgs.putInt("TourID", _tourID);
		// For example, stopID 3 is sent as StopID 2. A stopID of 0, which is getInt's default for
		// a missing key, would be sent as -1.
		theArgs.putInt("StopID", _stopID - 1);
		
		theFragment.setArguments(theArgs);
		theActivity.loadFragment(theFragment);		
	}
	
}
