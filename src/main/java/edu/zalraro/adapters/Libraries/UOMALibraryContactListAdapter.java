/*
 * Lists the ways to contact one library. refreshData fetches the library by the name given at
 * construction. updateItems stores it and counts the ways present through setRowCount. getRowKind
 * maps a row position to a kind of contact by skipping the kinds the library lacks, and getView
 * labels each row by that kind. setRowCount and getRowKind test the same four conditions, so the
 * row count and the kinds stay in step.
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
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Library.UOMALibrary;
import edu.zalraro.stores.UOMALibraryStore;

import java.util.ArrayList;

public class UOMALibraryContactListAdapter extends ArrayAdapter<String> {

    private Context _context;
    private String _libraryName;
    private UOMALibrary _library;
    /**
     * -1 means "not loaded", and getCount then shows one loading row. updateItems replaces it with
     * a real count, which may be 0.
     */
    private int _rowCount = -1;

    public UOMALibraryContactListAdapter(Context context, String libraryName) {
        super(context, R.layout.listitem_simple_1_chevron,new ArrayList<String>());
        _context = context;
        this._libraryName = libraryName;
    }

    public int getCount() {
        if(this._rowCount == -1)
            return 1;
        return this._rowCount;
    }

    public void updateItems(UOMALibrary library) {
        this._library = library;
        this.setRowCount();
        notifyDataSetChanged();
    }

    private void setRowCount() {
        _rowCount = 0;
        // Phone and email count when they are non-empty. Facebook and Twitter count unless they
        // equal the literal string "null".
        if(_library.PhoneNumber.length() > 0) {
            _rowCount++;
        }
        if(_library.EmailAddress.length() > 0) {
            _rowCount++;
        }
        if(!"null".equals(_library.Facebook)) {
            _rowCount++;
        }
        if(!"null".equals(_library.Twitter)) {
            _rowCount++;
        }
    }

    public UOMALibrary getLibrary() {return this._library;}

    /**
     * The way of contact a row stands for: 0 call, 1 email, 2 Facebook, 3 Twitter. Ways the library
     * lacks get no row, so without a phone number row 0 is email. -1 while the library loads.
     */
    public int getRowKind(int pos) {
        if(_library == null)
            return -1;
        boolean[] has = {_library.PhoneNumber.length() > 0, _library.EmailAddress.length() > 0,
                !"null".equals(_library.Facebook), !"null".equals(_library.Twitter)};
        for(int kind = 0; kind < has.length; kind++) {
            // The post-decrement lowers pos only for kinds that are present, and the kind where
            // pos reaches zero is returned. Example: with email and Twitter present and pos 1,
            // email drops pos from 1 to 0 without a match, Facebook is skipped, and Twitter
            // matches, so 3 is returned.
            if(has[kind] && pos-- == 0)
                return kind;
        }
        // Reached for positions past the last kind that is present.
        return -1;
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
        if(convertView == null || convertView.getId() == R.id.loading_row)
            row = inflater.inflate(R.layout.listitem_simple_1_chevron,parent,false);
        else
            row = convertView;

        TextView titleView = (TextView)row.findViewById(R.id.title_one);
        // Each row shows the way of contact getRowKind gives it.
        switch(getRowKind(pos)) {
            case 0:
                // On a device that is not a phone, the call row shows a notice instead of the call
                // label.
                if(UOMAApplication.isDeviceAPhone())
                    titleView.setText(String.format("Call the %s", this._library.Name));
                else
                    titleView.setText("Device does not appear to be a phone.");
                break;
            case 1:
                titleView.setText(String.format("Email the %s", this._library.Name));
                break;
            case 2:
                if(!"null".equals(_library.Facebook))
                    titleView.setText("View Facebook");
                else
                    titleView.setText("View Twitter");
                break;
            case 3:
                titleView.setText("View Twitter");
                break;
        }
        return row;
    }

}
