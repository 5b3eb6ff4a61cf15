/*
 * Lists every library as an "Email the ..." row. refreshData requests all libraries from the
 * library store. The callback stores the list itself and then calls updateItems, which only
 * redraws. A null list means loading and shows one row.
 */
package edu.zalraro.adapters.Libraries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Library.UOMALibrary;
import edu.zalraro.stores.UOMALibraryStore;

import java.util.ArrayList;
import java.util.List;

public class UOMALibraryEmailListAdapter extends ArrayAdapter<UOMALibrary> {

    private Context _context;
    private List<UOMALibrary> _libraryList;

    public UOMALibraryEmailListAdapter(Context context) {
        super(context, R.layout.listitem_simple_1_chevron,new ArrayList<UOMALibrary>());
        _context = context;

    }

    public int getCount() {
        if(this._libraryList == null)
            return 1;
        return this._libraryList.size();
    }

    /**
     * Takes no list: _libraryList must be set first, as the refresh callback does.
     */
    public void updateItems() {
        notifyDataSetChanged();
    }

    public UOMALibrary getItem(int position) {return this._libraryList.get(position); }


    public void refreshData() {
        UOMALibraryStore.sharedStore().getAllLibraries(new UOMAPayloadCallback<List<UOMALibrary>>() {
            @Override
            public void completion(List<UOMALibrary> payload) {
                _libraryList = payload;
                updateItems();
            }
        });
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(this._libraryList == null)
        {
            return UOMAListViewHelpers.getLoadingRow(inflater, parent);
        }
        View row;
        if(convertView == null || convertView.getId() == R.id.loading_row)
            row = inflater.inflate(R.layout.listitem_simple_1_chevron,parent,false);
        else
            row = convertView;

        UOMALibrary item = _libraryList.get(pos);
        TextView menuItemText = (TextView)row.findViewById(R.id.title_one);
        // setTextSize(float) uses scaled pixel units, so this is 14 sp.
        menuItemText.setTextSize(14);
        menuItemText.setText(String.format("Email the %s", item.Name));


        return row;
    }
}
