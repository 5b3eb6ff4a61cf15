/*
 * Dialog listing the base-map layers from an adapter that is told the current map's name, and it
 * passes the tapped layer to the listener. The caller must supply the "CurrentMapName" argument
 * and call setListener before the user taps.
 */
package edu.zalraro.fragments.Maps;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.zalraro.R;
import edu.zalraro.adapters.Maps.UOMAMapLayersAdapter;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Maps.UOMAMapLayer;

/**
 * Dialog listing the base maps, the "CurrentMapName" one highlighted. A tapped layer is handed to
 * the listener.
 */
public class UOMAMapLayerListFragment extends DialogFragment {

    public interface UOMapLayerSelectedListener {
        void onMapLayerSelected(DialogFragment dialog, UOMAMapLayer layer);
    }

    /**
     * Used without a null check on every tap.
     */
    private UOMapLayerSelectedListener _listener;
    private UOMAMapLayersAdapter _adapter;

    public void setListener(UOMapLayerSelectedListener listener) {
        _listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uomalist, container, false);
        getDialog().setTitle("Map Layers");

        // getArguments() must be set, and a missing "CurrentMapName" key gives the adapter null.
        _adapter = new UOMAMapLayersAdapter(UOMAApplication.getAppContext(), getArguments().getString("CurrentMapName"));
        ListView listView = (ListView)view.findViewById(R.id.uoma_list);
        listView.setAdapter(_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is handed to the adapter, which returns the layer object
                // itself.
                _listener.onMapLayerSelected(UOMAMapLayerListFragment.this, _adapter.getItem(position));
            }
        });

        // Loading starts after the adapter is attached, so rows appear as soon as it updates.
        _adapter.refreshData();
        return view;
    }
}
