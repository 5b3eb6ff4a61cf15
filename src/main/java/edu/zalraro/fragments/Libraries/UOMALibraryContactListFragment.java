/*
 * Shows how to reach one library, which is chosen by name through the fragment arguments. onStart
 * builds the list and its adapter each time the fragment starts, and it asks the adapter to load.
 * A tap maps the row kind to a phone call, an e-mail through the e-mail list's helper, or a web
 * page opened by the activity.
 */
package edu.zalraro.fragments.Libraries;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Libraries.UOMALibraryContactListAdapter;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Library.UOMALibrary;

/**
 * Ways to contact the library named by the "LibraryName" argument: call, e-mail, Facebook, Twitter.
 */
public class UOMALibraryContactListFragment extends android.app.Fragment {

    private ListView _listView;
    /**
     * Created in onStart; doClickEvent reads the library and row kinds from it, so taps rely on
     * onStart having run.
     */
    private UOMALibraryContactListAdapter _adapter;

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
                    doClickEvent(position);
                }
            });

            // getArguments() must carry "LibraryName"; the adapter receives the application
            // context rather than the activity.
            _adapter = new UOMALibraryContactListAdapter(UOMAApplication.getAppContext(), getArguments().getString("LibraryName"));
            _listView.setAdapter(_adapter);
            // Called after the adapter is attached, so the list shows whatever the adapter loads
            // as soon as it changes.
            _adapter.refreshData();
        }
    }

    /**
     * A row's way of contact comes from the adapter: 0 call, 1 e-mail, 2 Facebook, 3 Twitter.
     */
    private void doClickEvent(int position) {
        MainActivity activity = (MainActivity)getActivity();
        UOMALibrary library = _adapter.getLibrary();
        // A kind outside 0 to 3 matches no case and the tap does nothing.
        switch (_adapter.getRowKind(position)) {
            case 0:
                // On a device that is not a phone, a tap on the call row does nothing.
                if (UOMAApplication.isDeviceAPhone()) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // Outer spaces and dashes are stripped, so " 555-0100 " dials "tel:5550100";
                    // ACTION_CALL dials at once and needs the call-phone permission.
                    intent.setData(Uri.parse("tel:" + library.PhoneNumber.trim().replace("-", "")));
                    startActivity(intent);
                }
                break;
            case 1:
                UOMALibraryEmailListFragment.startEmail(this, library.EmailAddress);
                break;
            case 2:
                // The check is against the text "null", not a Java null; only that text sends the
                // tap on to the Twitter case.
                if (!"null".equals(library.Facebook)) {
                    activity.loadGenericWebFragment(library.Facebook, "Facebook");
                    break;
                }
                // Facebook is "null": this row is Twitter.
            case 3:
                activity.loadGenericWebFragment(library.Twitter, "Twitter");
                break;
        }
    }
}
