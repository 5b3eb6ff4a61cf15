/*
 * Shows the detail menu for one library, loaded by name from the library store. getCount gives
 * five fixed rows for the main library and four otherwise, so the "Other Libraries" row at
 * position 4 appears only for the main library. getItem returns the text for each position.
 * getView inflates a new view for every position instead of reusing convertView, because rows at
 * different positions use different layouts. Until the library arrives, one loading row is shown.
 */
package edu.zalraro.adapters.Libraries;

import android.content.Context;
import android.graphics.Color;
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

public class UOMALibraryDetailsAdapter extends ArrayAdapter<String> {

    private Context _context;
    private String _libraryName;
    private UOMALibrary _library;


    public UOMALibraryDetailsAdapter(Context context, String libraryName) {
        super(context, R.layout.listitem_computeravailabilty,new ArrayList<String>());
        _context = context;
        this._libraryName = libraryName;
    }

    public int getCount() {
        if(this._library == null)
            return 1;
        // Positions 0 to 3 are shared; the main library also gets position 4.
        return this._library.isMainLibrary() ? 5 : 4;
    }

    public void updateItems(UOMALibrary library) {
        this._library = library;
        notifyDataSetChanged();
    }

    public UOMALibrary getLibrary() {return this._library;}

    public String getItem(int position)
    {
        // Positions outside 0 to 4 return the empty string.
        String returnValue = "";
        switch(position) {
            case 0:
                returnValue = "Map this library";
                break;
            case 1:
                returnValue = "Tap to view Library hours";
                break;
            case 2:
                // Reads the library, so the library must already be loaded for this position.
                returnValue = _library.Details;
                break;
            case 3:
                returnValue = "Contact";
                break;
            case 4:
                returnValue = "Other Libraries";
                break;
        }
        return returnValue;
    }

    public void refreshData() {
        UOMALibraryStore.sharedStore().getLibraryByName(this._libraryName, new UOMAPayloadCallback<UOMALibrary>() {
            @Override
            public void completion(UOMALibrary payload) {
                updateItems(payload);
            }
        });
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(this._library == null)
        {
            return UOMAListViewHelpers.getLoadingRow(inflater, parent);
        }
        View row;
        switch(pos) {
            case 0:
                // A library that can be mapped gets a tappable chevron row; otherwise row 0 shows
                // the address as plain black text.
                if(this._library.canMap()) {
                    row = inflater.inflate(R.layout.listitem_simple_1_chevron,parent,false);
                    TextView titleView = (TextView)row.findViewById(R.id.title_one);
                    titleView.setText("Map this library");
                } else {
                    row = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                    TextView textView = (TextView)row.findViewById(android.R.id.text1);
                    textView.setTextColor(Color.BLACK);
                    textView.setText(_library.Address);
                }
                break;
            case 1:
                // The hours row and the details row share the subitem layout.
                row = inflater.inflate(R.layout.listitem_library_subitem,parent,false);
                TextView titleView1 = (TextView)row.findViewById(R.id.title_one);
                titleView1.setText("Tap to view Library hours");
                break;
            case 2:
                row = inflater.inflate(R.layout.listitem_library_subitem,parent,false);
                TextView titleView2 = (TextView)row.findViewById(R.id.title_one);
                titleView2.setText(this._library.Details);
                break;
            case 3:
                row = inflater.inflate(R.layout.listitem_simple_1_chevron,parent,false);
                TextView titleView3 = (TextView)row.findViewById(R.id.title_one);
                titleView3.setText("Contact");
                break;
            case 4:
                row = inflater.inflate(R.layout.listitem_simple_1_chevron,parent,false);
                TextView titleView4 = (TextView)row.findViewById(R.id.title_one);
                titleView4.setText("Other Libraries");
                break;
            default:
                row = null;
                break;

        }


        return row;
    }
}
