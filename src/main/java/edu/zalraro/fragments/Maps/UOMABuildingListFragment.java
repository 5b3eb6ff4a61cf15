/*
 * Dialog that fills a filterable adapter with building rows under section headers. Text typed in
 * the filter box is passed to the adapter's filter after every edit. A tap on a building row goes
 * to the listener set through setListener, and taps on headers are ignored.
 */
package edu.zalraro.fragments.Maps;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import edu.zalraro.R;
import edu.zalraro.adapters.Maps.UOMABuildingsAdapter;
import edu.zalraro.application.IUOMAListItem;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Maps.IUOMABuilding;

/**
 * Dialog listing the campus buildings under their initials, with a name filter. A tapped building
 * is handed to the listener.
 */
public class UOMABuildingListFragment extends DialogFragment {

    public interface UOMABuildingListListener {
        void onBuildingSelected(DialogFragment dialog, IUOMABuilding building);
    }

    /**
     * Must be set before a building is tapped, since the click handler calls it without a null
     * check.
     */
    private UOMABuildingListListener _listener;
    private UOMABuildingsAdapter _adapter;

    public void setListener(UOMABuildingListListener listener) {
        _listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_uomamap_buildings, container, false);
        // getDialog() is only non-null when the fragment is shown as a dialog.
        getDialog().setTitle("Buildings");

        _adapter = new UOMABuildingsAdapter(UOMAApplication.getAppContext());
        ListView listView = (ListView)view.findViewById(R.id.building_list);
        listView.setAdapter(_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemInternal returns the mixed row, which is either a section header or a
                // building.
                IUOMAListItem item = _adapter.getItemInternal(position);
                // Header rows are skipped; every other row is cast to IUOMABuilding, so the
                // adapter must only mix these two kinds.
                if (!item.IsSection()) {
                    _listener.onBuildingSelected(UOMABuildingListFragment.this, (IUOMABuilding)item);
                }
            }
        });

        ((EditText)view.findViewById(R.id.building_filter)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Runs after each change, so typing "lib" filters three times, once per character.
            @Override public void afterTextChanged(Editable s) { _adapter.getFilter().filter(s); }
        });

        // Called last, once the list, click handler and filter are wired to the adapter.
        _adapter.refreshData();
        return view;
    }
}
