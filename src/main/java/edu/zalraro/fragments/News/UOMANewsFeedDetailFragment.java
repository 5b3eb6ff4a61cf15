/*
 * Shows the items of one news feed, whose address comes from the "url" argument, through an
 * adapter that loads them. Tapping a row opens the item's link in the activity's web fragment,
 * with the item title as the page title.
 */
package edu.zalraro.fragments.News;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.News.UOMANewsFeedDetailAdapter;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.other.RSS.RSSItem;

/**
 * The items of the feed at the "url" argument. Tapping an item opens its link.
 */
public class UOMANewsFeedDetailFragment extends Fragment {

	private ListView _listView;
	private UOMANewsFeedDetailAdapter _adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uomanews_feed, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		View view = getView();
		if (view != null) {
			// onStart rebuilds the listener and the adapter each time the fragment becomes
			// visible, so the feed reloads on return.
			_listView = (ListView) view.findViewById(R.id.newsFeedListView);
			_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The link is turned into text with toString before it is passed to the
					// activity.
					RSSItem item = _adapter.getItem(position);
					((MainActivity) getActivity()).loadGenericWebFragment(item.getLink().toString(), item.getTitle());
				}
			});

			// The feed address is read from the arguments, which the caller must set before the
			// fragment starts.
			_adapter = new UOMANewsFeedDetailAdapter(UOMAApplication.getAppContext(), getArguments().getString("url"));
			_listView.setAdapter(_adapter);
			_adapter.refreshData();
		}
	}
}
