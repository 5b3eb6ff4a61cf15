/*
 * Shows the alumni menu as a list and turns a tap on a row into navigation through the hosting
 * MainActivity. onStart binds the list, attaches a fresh adapter and asks it to refresh, while
 * onCreateView only inflates the layout, so the list lookup in onStart relies on onCreateView
 * having produced the view first. Row positions map to actions purely by index, so the adapter's
 * row order and the switch cases in doClickEvent must stay in step.
 */
package edu.zalraro.fragments.Alumni;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Alumni.UOMAAlumniMainMenuAdapter;
import edu.zalraro.fragments.Videos.UOMAVideoPlayListsFragment;
import edu.zalraro.helpers.UOMAApplication;

//main alumni menu, linking out to all the functions
public class UOMAAlumniMainMenuFragment extends Fragment
{
    /**
     * Looked up again on each onStart, so it always refers to the list in the current view.
     */
    private ListView _listView;
    private UOMAAlumniMainMenuAdapter _adapter;

    /**
     * Runs after onCreateView; if getView() returns null, nothing is wired and taps have no
     * handler.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        View view = getView();
        if (view != null)
        {
            _listView = (ListView)view.findViewById(R.id.alumni_main_menu_listview);
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    doClickEvent(position);
                }
            });

            // A new adapter is built on every start, replacing the previous one; using the
            // application context keeps it independent of this fragment's activity.
            _adapter = new UOMAAlumniMainMenuAdapter(UOMAApplication.getAppContext());
            _listView.setAdapter(_adapter);

            _adapter.RefreshData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_uomaalumni_mainmenu, container, false);
    }

    /**
     * Position 0 opens the video playlists screen for a fixed user name, and positions 1 to 3 open
     * web pages through loadGenericWebFragment with a screen title. Any other position falls
     * through the switch and does nothing.
     */
    private void doClickEvent(int pos)
    {
        switch (pos)
        {
            case 0:
            {
                // The cast assumes the host is MainActivity; any other host activity would throw
                // ClassCastException here.
                MainActivity activity = (MainActivity)getActivity();
                activity.setTitle("Alumni Videos");

                UOMAVideoPlayListsFragment fragment = new UOMAVideoPlayListsFragment();
                // Assigned directly on the field before loading, so the playlist fragment already
                // has it when it starts.
                fragment._userName = "examplegrads";

                activity.loadFragment(fragment);
            }
            break;

            case 1:
            {
                MainActivity activity = (MainActivity)getActivity();
                activity.loadGenericWebFragment("https://twitter.com/examplegrads", "Alumni Tweets");
            }
            break;

            case 2:
            {
                MainActivity activity = (MainActivity)getActivity();
                activity.loadGenericWebFragment("https://www.facebook.com/examplegrads", "Alumni Facebook");
            }
            break;

            case 3:
            {
                MainActivity activity = (MainActivity)getActivity();
                activity.loadGenericWebFragment("https://www.linkedin.com/groups?gid=00000", "Alumni LinkedIn");
            }
            break;
        }
    }
}
