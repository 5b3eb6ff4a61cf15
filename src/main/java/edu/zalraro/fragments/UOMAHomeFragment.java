/*
 * Home screen that registers itself as the click listener of four tiles. onClick maps the tile id
 * to a title and a new fragment, and openScreen hides the about and fight-song buttons, sets the
 * title and asks the activity to load the fragment.
 */
package edu.zalraro.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.fragments.Events.UOMAEventCategoriesFragment;
import edu.zalraro.fragments.Libraries.UOMALibraryMenuFragment;
import edu.zalraro.fragments.Maps.UOMAMapFragment;
import edu.zalraro.fragments.Tours.UOMAToursListFragment;

/**
 * Home screen: tiles opening the native Events, Tours, Libraries and Campus Map screens.
 */
public class UOMAHomeFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uomahome, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		View view = getView();
		if (view != null) {
			// Listeners are set in onStart, so they are set again each time the fragment starts.
			view.findViewById(R.id.home_events_button).setOnClickListener(this);
			view.findViewById(R.id.home_tours_button).setOnClickListener(this);
			view.findViewById(R.id.home_libraries_button).setOnClickListener(this);
			view.findViewById(R.id.home_map_button).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A view with another id matches no case and nothing happens.
		switch (v.getId()) {
			case R.id.home_events_button:
				openScreen("Events", new UOMAEventCategoriesFragment());
				break;
			case R.id.home_tours_button:
				openScreen("Tours", new UOMAToursListFragment());
				break;
			case R.id.home_libraries_button:
				openScreen("Libraries", new UOMALibraryMenuFragment());
				break;
			case R.id.home_map_button:
				openScreen("Campus Map", new UOMAMapFragment());
				break;
		}
	}

	/**
	 * Every tile takes the same three steps in order, and a new fragment instance is created for
	 * each tap.
	 */
	private void openScreen(String title, Fragment fragment) {
		MainActivity activity = (MainActivity) getActivity();
		// getActivity() must be a MainActivity, since the cast fails for any other host.
		activity.hideAboutAndFightSongButtons();
		activity.setTitle(title);
		activity.loadFragment(fragment);
	}
}
