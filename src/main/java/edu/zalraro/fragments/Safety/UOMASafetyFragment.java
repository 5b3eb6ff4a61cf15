/*
 * Safety main menu: a list filled by UOMASafetyMainMenuAdapter, which is rebuilt and refreshed on
 * every onStart. A tap sets the activity title and opens UOMASafetyDetailsFragment with the tapped
 * row's position as its "safetyItemID" argument, so the details screen fetches the item whose id
 * equals that menu position; menu order and item ids have to stay in step.
 */
package edu.zalraro.fragments.Safety;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Safety.UOMASafetyMainMenuAdapter;
import edu.zalraro.helpers.UOMAApplication;

public class UOMASafetyFragment extends Fragment {

    private ListView _listView;
    private UOMASafetyMainMenuAdapter _adapter;
    private Button _dialNineOneOne;

    public UOMASafetyFragment(){}

    @Override
    public void onStart() {
        super.onStart();
        View rootView = getView();
        if(rootView != null) {
            // The listener and adapter are attached in onStart rather than onCreateView, so each
            // return to this screen binds a fresh adapter.
            this._listView = (ListView) rootView.findViewById(R.id.safety_action_list);
            this._listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    doClickEvent(position);
                }
            });

            this._adapter = new UOMASafetyMainMenuAdapter(UOMAApplication.getAppContext());
            this._listView.setAdapter(_adapter);
            // RefreshData is called only after the adapter is attached to the list.
            this._adapter.RefreshData();
        }
    }

    private void doNineOneOneDial(String phoneNum){
        String uri = "tel:" + phoneNum.trim();
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_uomasafety, container, false);

        return rootView;
    }

    private void doClickEvent(int position){

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setTitle("Safety");

        UOMASafetyDetailsFragment detailsFragment = new UOMASafetyDetailsFragment();
        Bundle data = new Bundle();
        // The row position itself is sent as the item id, with no lookup between the two.
        data.putInt("safetyItemID", position);
        detailsFragment.setArguments(data);

        mainActivity.loadFragment(detailsFragment);
    }
}
