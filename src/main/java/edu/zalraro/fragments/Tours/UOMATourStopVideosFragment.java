/*
 * Lists the videos of one tour stop and plays a tapped one by its YouTube id through
 * UOMACommon.launchYouTubeVideo. onStart wires the click handler and reads "tourID" and "stopID"
 * from the arguments. It passes them, together with the host activity, to a new adapter, which it
 * binds and refreshes.
 */
package edu.zalraro.fragments.Tours;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.R;
import edu.zalraro.adapters.Tours.UOMATourStopVideosAdapter;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.helpers.UOMACommon;
import edu.zalraro.models.Tours.UOMATourStopVideo;

public class UOMATourStopVideosFragment extends Fragment  {

	private ListView _listView;
	private UOMATourStopVideosAdapter _adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uomatourstop_videos, container, false);
	}
	
	/**
	 * Loads the list of videos for the tour stop
	 */
	@Override
	public void onStart(){
		super.onStart();
		View theView = getView();
		
		// Nothing is wired when the fragment has no view.
		if (theView != null){
			_listView = (ListView)theView.findViewById(R.id.tourstop_videos);
			
			// Hook up the click handler
			_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
					// The row position is used directly as the adapter index. _adapter is set
					// further down in onStart, before any rows can be shown.
					doClickEvent(_adapter.getItem(position));
				}
			});
			
			Bundle theExtras = getArguments();
			int theTourID = theExtras.getInt("tourID");
			// The opener must supply both ids, as the stop screen does. getInt gives 0 for a
			// missing key.
			int theStopID = theExtras.getInt("stopID");
			
			_adapter = new UOMATourStopVideosAdapter(UOMAApplication.getAppContext(), getActivity(), theTourID, theStopID);
			_listView.setAdapter(_adapter);	
			_adapter.refreshData();
		}
	}
	
	/**
	 * Handles the click event of the list view item
	 * @param theVideo The current video
	 */
	public void doClickEvent(UOMATourStopVideo theVideo) {
		UOMACommon.launchYouTubeVideo(getActivity(), theVideo.youtubeId);
	}
}
