/*
 * Lists the news feeds through an adapter that loads them, and opens a detail fragment for the
 * tapped feed. The feed's url passes to the detail screen as its "url" argument, and the activity
 * title changes to the feed title.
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
import edu.zalraro.adapters.News.UOMANewsFeedsAdapter;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.News.UOMANewsFeed;

/**
 * The list of news feeds. Tapping a feed opens its items.
 */
public class UOMANewsFeedFragment extends Fragment {

	private ListView _listView;
	private UOMANewsFeedsAdapter _adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uomanews_feed, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		View view = getView();
		if (view != null) {
			// The layout is shared with the detail screen, which uses the same list id.
			_listView = (ListView) view.findViewById(R.id.newsFeedListView);
			_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					doClickEvent(_adapter.getItem(position));
				}
			});

			_adapter = new UOMANewsFeedsAdapter(UOMAApplication.getAppContext());
			_listView.setAdapter(_adapter);
			_adapter.refreshData();
		}
	}

	private void doClickEvent(UOMANewsFeed feed) {
		MainActivity activity = (MainActivity) getActivity();
		// The title is set before the new fragment loads, so the next screen shows the feed's
		// name.
		activity.setTitle(feed.feedTitle);

		UOMANewsFeedDetailFragment fragment = new UOMANewsFeedDetailFragment();
		Bundle args = new Bundle();
		// The detail fragment reads this exact key in its onStart.
		args.putString("url", feed.url);
		fragment.setArguments(args);

		activity.loadFragment(fragment);
	}
}
