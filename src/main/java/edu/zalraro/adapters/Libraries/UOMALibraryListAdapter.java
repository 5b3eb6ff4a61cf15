/*
 * Lists library names below a fixed first row for viewing all libraries on a map. refreshData
 * requests all libraries from the store. The callback builds a names array one longer than the
 * result, with the map row at index 0, and then calls updateItems to redraw. Before that, the list
 * shows one loading row.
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

public class UOMALibraryListAdapter extends ArrayAdapter<String> {

    private Context _context;
    private String[] _libraryList;

    public UOMALibraryListAdapter(Context context) {
        super(context, R.layout.listitem_simple_1_chevron,new ArrayList<String>());
        _context = context;

    }


    public int getCount() {
        if(this._libraryList == null)
            return 1;
        return this._libraryList.length;
    }

    public void updateItems() {
        notifyDataSetChanged();
    }

    public String getItem(int position) {return this._libraryList[position]; }


    public void refreshData() {
        UOMALibraryStore.sharedStore().getAllLibraries(new UOMAPayloadCallback<List<UOMALibrary>>() {
            @Override
            public void completion(List<UOMALibrary> payload) {
                // Library i goes to index i+1. For example, three libraries give four rows: "View
                // all on Map" and then the three names. An empty result gives only the map row.
                _libraryList = new String[payload.size() + 1];
                _libraryList[0] = "View all on Map";
                for(int i = 0; i < payload.size(); ++i)
                    _libraryList[i+1] = payload.get(i).Name;
                updateItems();
            }
        });
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        View row;
        // Until the libraries arrive, getCount's one row is the loading row.
        if(this._libraryList == null)
            return UOMAListViewHelpers.getLoadingRow((LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent);
        // A recycled loading row has another layout; any other recycled view can be reused.
        if(convertView == null || convertView.getId() == R.id.loading_row)
        {
            LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.listitem_simple_1_chevron,parent,false);
        }
        else
            row = convertView;

        String item = getItem(pos);
        TextView menuItemText = (TextView)row.findViewById(R.id.title_one);
        menuItemText.setText(item);


        return row;
    }
}
