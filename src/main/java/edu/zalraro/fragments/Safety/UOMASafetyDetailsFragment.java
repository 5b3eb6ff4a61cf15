/*
 * Shows one safety item: its title, its details text, and a list of related links. onStart reads
 * the "safetyItemID" argument and asks a new UOMASafetyStore for that item; the completion calls
 * loadScreen, which fills the views and binds the links adapter. The item is kept in _item because
 * a tap on the links list uses the row position directly as an index into the item's SafetyLinks,
 * so the adapter's rows must follow that list's order.
 */
package edu.zalraro.fragments.Safety;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Safety.UOMASafetyDetailsAdapter;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Safety.UOMASafetyItem;
import edu.zalraro.models.Safety.UOMASafetyLink;
import edu.zalraro.stores.UOMASafetyStore;

public class UOMASafetyDetailsFragment extends Fragment{

    private ListView _listView;
    private UOMASafetyDetailsAdapter _adapter;
    /**
     * Stays null until loadScreen runs; doClickEvent reads SafetyLinks from it.
     */
    private UOMASafetyItem _item = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_uomasafety_details, container, false);

        return rootView;
    }

    public void loadScreen(final UOMASafetyItem item){
        this._item = item;
        // _item is saved even when there is no view yet; in that case nothing on screen is filled.
        final View rootView = this.getView();

        if(rootView != null) {

            TextView title = (TextView) rootView
                    .findViewById(R.id.safetyItemTitle);
            title.setText(item.Title);

            TextView details = (TextView)rootView
                    .findViewById(R.id.safetyItemDetails);

            if (item.hasURL()) {
                // When the item has a URL, the text reads the details, a space, a blank line and
                // then the URL on its own line, and a tap anywhere on the text opens that URL in
                // the web fragment with an empty title.
                String linkstring = String.format("%s \n \n%s", item.Details, item.URL);
                details.setText(linkstring);
                TextView.OnClickListener listen = new TextView.OnClickListener() {
                    public void onClick(View arg0) {
                        ((MainActivity) getActivity()).loadGenericWebFragment(item.URL, "");
                    }
                };
                details.setOnClickListener(listen);
            }
            else {
                details.setText(item.Details);
            }

            this._listView = (ListView) rootView.findViewById(R.id.safetyDetailsLinks);
            this._listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    doClickEvent(position);
                }
            });

            // The adapter takes the whole item, and RefreshData is called after it is attached to
            // the list.
            this._adapter = new UOMASafetyDetailsAdapter(UOMAApplication.getAppContext(), item);
            this._listView.setAdapter(_adapter);
            this._adapter.RefreshData();
        }
    }

    private void doClickEvent(int position){
        // Links without a URL ignore the tap.
        UOMASafetyLink link = this._item.SafetyLinks.get(position);

        if(link.HasURL()) {
            ((MainActivity) getActivity()).loadGenericWebFragment(link.URL, link.Title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //load data
        final int id = getArguments().getInt("safetyItemID");
        // A new store object is created on every onStart rather than a shared instance.
        final UOMASafetyStore safetyStore = new UOMASafetyStore();

        safetyStore.getSafetyItem(id, new UOMAPayloadCallback<UOMASafetyItem>() {
            @Override
            public void completion(UOMASafetyItem item) {
                loadScreen(item);
            }
        });
    }
}
