/*
 * Lists the YouTube playlists of the channel in _userName, and opens a video list fragment for the
 * tapped one. onStart builds the list and adapter and then calls refreshData. It also routes taps
 * through doClickEvent, and a subclass overrides both hooks to list videos instead. The adapter
 * shows one loading row until updateItems supplies the items, then draws a row for each one,
 * choosing the layout by the item's type.
 */
package edu.zalraro.fragments.Videos;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAImageManager;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Videos.UOMAVideo;
import edu.zalraro.models.Videos.UOMAVideoPlayList;
import edu.zalraro.stores.UOMAVideoStore;

import java.util.List;

/**
 * The YouTube playlists of the channel _userName. Tapping one lists its videos.
 */
public class UOMAVideoPlayListsFragment extends Fragment {

	/**
	 * Set by the caller before the fragment starts; refreshData passes it to the store as the
	 * channel.
	 */
	public String _userName;

	protected ListView _listView;
	/**
	 * Protected so that the subclass can fill it from its own refreshData.
	 */
	protected UOMAVideoListAdapter _adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uomalist, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		View view = getView();
		if (view != null) {
			_listView = (ListView) view.findViewById(R.id.uoma_list);
			_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					doClickEvent(_adapter.getItem(position));
				}
			});

			_adapter = new UOMAVideoListAdapter(getActivity());
			_listView.setAdapter(_adapter);
			// Called through the overridable hook, so a subclass changes what loads without
			// touching onStart.
			refreshData();
		}
	}

	protected void refreshData() {
		UOMAVideoStore.sharedStore().getVideoPlayLists(_userName, new UOMAPayloadCallback<List<UOMAVideoPlayList>>() {
			@Override
			public void completion(List<UOMAVideoPlayList> playLists) {
				_adapter.updateItems(playLists);
			}
		});
	}

	protected void doClickEvent(Object item) {
		// The cast holds here because this class only fills the adapter with playlists.
		UOMAVideoPlayList playList = (UOMAVideoPlayList) item;
		MainActivity activity = (MainActivity) getActivity();
		activity.setTitle(playList.Title);

		UOMAPlayListVideosFragment fragment = new UOMAPlayListVideosFragment();
		Bundle args = new Bundle();
		// The video fragment reads this key to choose the playlist.
		args.putString("playListID", playList.RemoteID);
		fragment.setArguments(args);

		activity.loadFragment(fragment);
	}

	/**
	 * Rows for playlists (title and video count) or videos (title and thumbnail); a loading row
	 * until the items come.
	 */
	static class UOMAVideoListAdapter extends BaseAdapter {
		/**
		 * The activity's layout inflater is used for rows, and the activity is passed to image
		 * loading.
		 */
		private Activity _activity;
		/**
		 * Null until the first updateItems, which is what switches the list from the loading row
		 * to real rows.
		 */
		private List<?> _items;
		private UOMAImageManager _imageManager;

		UOMAVideoListAdapter(Activity activity) {
			_activity = activity;
			_imageManager = new UOMAImageManager(activity, true);
		}

		void updateItems(List<?> items) {
			_items = items;
			// Makes the list ask for the count and the rows again.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// While _items is null the count is 1, so exactly one loading row shows; an empty list
			// then gives 0 rows.
			return _items == null ? 1 : _items.size();
		}

		@Override
		public Object getItem(int position) {
			return _items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = _activity.getLayoutInflater();
			if (_items == null) {
				// The loading row is built fresh and not recycled, because convertView is ignored
				// here.
				return UOMAListViewHelpers.getLoadingRow(inflater, parent);
			}

			Object item = getItem(position);
			boolean isPlayList = item instanceof UOMAVideoPlayList;
			View v = convertView;
			// A recycled loading row cannot hold item views, so it is re-inflated; a fragment only
			// puts one item type in its adapter, so other recycled rows already match.
			if (v == null || v.getId() == R.id.loading_row) {
				v = inflater.inflate(isPlayList ? R.layout.listitem_simple_2_chevron : R.layout.listitem_tourstop_video, parent, false);
			}

			if (isPlayList) {
				UOMAVideoPlayList playList = (UOMAVideoPlayList) item;
				((TextView) v.findViewById(R.id.sc2DetailTitle)).setText(playList.Title);
				((TextView) v.findViewById(R.id.sc2DetailDescription)).setText(String.format("%d videos", playList.Count));
			} else {
				UOMAVideo video = (UOMAVideo) item;
				((TextView) v.findViewById(R.id.tourstop_videos_videotitle)).setText(video.Title);
				// The thumbnail loads through the image manager, which is handed the target
				// ImageView to fill.
				_imageManager.displayImage(video.ThumbnailURL, _activity, (ImageView) v.findViewById(R.id.tourstop_videos_videothumbnail));
			}
			return v;
		}
	}
}
