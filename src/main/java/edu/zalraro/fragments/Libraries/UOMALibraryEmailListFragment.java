/*
 * Lists every library through its adapter and starts an e-mail to the tapped one. The static
 * startEmail builds the send intent, and the contact list fragment uses it too, so both screens
 * open the same kind of message.
 */
package edu.zalraro.fragments.Libraries;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.R;
import edu.zalraro.adapters.Libraries.UOMALibraryEmailListAdapter;
import edu.zalraro.helpers.UOMAApplication;

/**
 * One row per library; a row starts an e-mail to that library.
 */
public class UOMALibraryEmailListFragment extends android.app.Fragment {

    private ListView _listView;
    private UOMALibraryEmailListAdapter _adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uomalibrary_menu, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) {
            _listView = (ListView)view.findViewById(R.id.library_main_menu);
            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Reads the address from the adapter's item at the tapped position, so
                    // positions must match the adapter's own ordering.
                    startEmail(UOMALibraryEmailListFragment.this, _adapter.getItem(position).EmailAddress);
                }
            });

            _adapter = new UOMALibraryEmailListAdapter(UOMAApplication.getAppContext());
            _listView.setAdapter(_adapter);
            // Loading starts only after the click listener and adapter are in place.
            _adapter.refreshData();
        }
    }

    /**
     * Sends a plain-text ACTION_SEND with the single address in EXTRA_EMAIL, and lets the system
     * offer the apps that can handle it.
     */
    static void startEmail(Fragment fragment, String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        fragment.startActivity(intent);
    }
}
