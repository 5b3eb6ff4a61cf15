/*
 * Shows a list of social media entries and opens the tapped one in the main activity's generic web
 * screen. onStart finds the list view and attaches the click handler, then creates the adapter,
 * binds it and asks it to refresh. The click handler reads the adapter field, which is set before
 * any row can appear, because the list gets its rows only from that adapter.
 */
package edu.zalraro.fragments.SocialMedia;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.SocialMedia.UOMASocialMediaListAdapter;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.SocialMedia.UOMASocialMediaItem;

public class UOMASocialMediaFragment extends Fragment {
	
	private ListView _listView;
	private UOMASocialMediaListAdapter _adapter;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uomasocialmedia_list, container, false);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		
		View theView = getView();
		
		// getView is null when the fragment has no view, and then nothing is wired.
		if (theView != null){			
			// Get a handle to the list view
			_listView = (ListView) theView.findViewById(R.id.social_media_list);
			
			_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
					doClickEvent(_adapter.getItem(position));
				}
			});	
			
			_adapter = new UOMASocialMediaListAdapter(UOMAApplication.getAppContext());
			_listView.setAdapter(_adapter);
			_adapter.refreshData();
		}	
	}
	
	
	/**
	 * Handles the click event of a list view item
	 */
	private void doClickEvent(UOMASocialMediaItem theItem)
	{
		// The cast requires the host activity to be MainActivity. The item's URL and Title are
		// handed on for the web screen.
		MainActivity theActivity = (MainActivity) getActivity();
		theActivity.loadGenericWebFragment(theItem.URL, theItem.Title);
	}
	
}
