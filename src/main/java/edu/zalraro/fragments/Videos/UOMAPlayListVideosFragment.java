/*
 * Reuses the playlist screen's list and adapter but overrides its two hooks. It loads the videos
 * of the playlist named by the "playListID" argument and opens a tapped video in YouTube.
 */
package edu.zalraro.fragments.Videos;

import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMACommon;
import edu.zalraro.models.Videos.UOMAVideo;
import edu.zalraro.stores.UOMAVideoStore;

import java.util.List;

/**
 * The videos of the playlist at the "playListID" argument. Tapping one opens it in YouTube.
 */
public class UOMAPlayListVideosFragment extends UOMAVideoPlayListsFragment {

	@Override
	protected void refreshData() {
		// The base class's onStart calls this after the adapter exists, so _adapter is set when
		// the callback arrives.
		UOMAVideoStore.sharedStore().getVideosForPlayList(getArguments().getString("playListID"), new UOMAPayloadCallback<List<UOMAVideo>>() {
			@Override
			public void completion(List<UOMAVideo> videos) {
				_adapter.updateItems(videos);
			}
		});
	}

	@Override
	protected void doClickEvent(Object item) {
		// Items here are always UOMAVideo, because only videos are put in the adapter.
		UOMACommon.launchYouTubeVideo(getActivity(), ((UOMAVideo) item).VideoID);
	}
}
