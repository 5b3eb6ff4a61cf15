/*
 * Dialog with a search box and a results list. Nothing loads when the dialog opens; each search
 * action from the keyboard attaches the adapter and asks it to query with the typed text. A tapped
 * result goes to the listener set through setListener.
 */
package edu.zalraro.fragments.Maps;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.adapters.Maps.UOMASearchResultsAdapter;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Maps.UOMASearchResult;

/**
 * Dialog searching buildings, rooms and people. A tapped result is handed to the listener.
 */
public class UOMAMapSearchFragment extends DialogFragment {

    public interface UOMASearchResultSelectedListener {
        void onSearchResultSelected(DialogFragment dialog, UOMASearchResult searchResult);
    }

    /**
     * Must be set before a result is tapped; it has no null check.
     */
    private UOMASearchResultSelectedListener _listener;
    private UOMASearchResultsAdapter _adapter;

    public void setListener(UOMASearchResultSelectedListener listener) {
        _listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_uomamap_search, container, false);
        getDialog().setTitle("Search");

        _adapter = new UOMASearchResultsAdapter(UOMAApplication.getAppContext());
        // Final so that the editor-action listener can attach the adapter to it later.
        final ListView listView = (ListView)view.findViewById(R.id.map_search_results);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                _listener.onSearchResultSelected(UOMAMapSearchFragment.this, _adapter.getItem(position));
            }
        });

        // The list stays empty until the first search; the adapter's loading row then shows until
        // the results come.
        ((EditText)view.findViewById(R.id.map_search_text)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions, such as Done or Enter without the search
                // action, leaves them to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
                // Setting the same adapter again on later searches is harmless; only the first
                // call makes the list visible.
                listView.setAdapter(_adapter);
                // Each search replaces the adapter's results with the query for the new text.
                _adapter.refreshData(v.getText().toString());
                // Returning true marks the search action as handled.
                return true;
            }
        });

        return view;
    }
}
