/*
 * Lists the links of one tour stop and opens a tapped link's URL through an ACTION_VIEW intent.
 * onStart wires the list's click handler and reads "tourID" and "stopID" from the arguments. It
 * passes the ids to a new adapter, which it binds and refreshes.
 */
package edu.zalraro.fragments.Tours;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.R;
import edu.zalraro.adapters.Tours.UOMATourStopLinksAdapter;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Tours.UOMATourStopLink;

public class UOMATourStopLinksFragment extends Fragment {

	private ListView _listView;
	private UOMATourStopLinksAdapter _adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uomatourstop_links, container, false);
	}
	

	/**
	 * Loads the list of links for the tour stop
	 */
	@Override
	public void onStart(){
		super.onStart();
		final View theView = getView();
		
		// Nothing is wired when the fragment has no view.
		if (theView != null){
			_listView = (ListView)theView.findViewById(R.id.tourstop_links);
			
			// Hook up the click handler
			_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
					doClickEvent(_adapter.getItem(position));
				}
			});
			
			Bundle theExtras = getArguments();
			// The opener must supply both ids, as the stop screen does. getInt gives 0 for a
			// missing key.
			int theTourID = theExtras.getInt("tourID");
			int theStopID = theExtras.getInt("stopID");
			
			_adapter = new UOMATourStopLinksAdapter(UOMAApplication.getAppContext(), theTourID, theStopID);
			_listView.setAdapter(_adapter);	
			_adapter.refreshData();
		}
	}
	
	/**
	 * Handles the click event of the list view item
	 * @param theLink The current tour stop link
	 */
	public void doClickEvent(UOMATourStopLink theLink) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Uri.parse does not validate the text. startActivity throws ActivityNotFoundException
		// when no installed app can handle the URI.
		i.setData(Uri.parse(theLink.urlString));
		startActivity(i);	
	}
}
