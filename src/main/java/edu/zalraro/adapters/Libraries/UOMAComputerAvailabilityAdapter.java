/*
 * Shows computer availability for each library. refreshData requests the list from the library
 * store, and updateItems stores it and tells the list to redraw. Each row shows the library's name
 * and its PC and Mac counts, with the available counts coloured by the item's own colour methods.
 * A null list means the data is still loading and is shown as one loading row.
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
import edu.zalraro.models.Library.UOMALibraryComputerAvailability;
import edu.zalraro.stores.UOMALibraryStore;

import java.util.ArrayList;
import java.util.List;

public class UOMAComputerAvailabilityAdapter extends ArrayAdapter<UOMALibraryComputerAvailability> {


    private Context _context;
    /**
     * Null until the store's callback delivers a list.
     */
    private List<UOMALibraryComputerAvailability> _items;

    public UOMAComputerAvailabilityAdapter(Context context) {
        super(context, R.layout.listitem_computeravailabilty,new ArrayList<UOMALibraryComputerAvailability>());
        _context = context;
    }

    public int getCount() {
        if(this._items == null)
            return 1;
        return this._items.size();
    }


    public void updateItems(List<UOMALibraryComputerAvailability> items) {
        this._items = items;
        notifyDataSetChanged();
    }

    public UOMALibraryComputerAvailability getItem(int position) {return this._items.get(position); }

    public void refreshData() {
        UOMALibraryStore.sharedStore().getComputerAvailability(new UOMAPayloadCallback<List<UOMALibraryComputerAvailability>>() {
            @Override
            public void completion(List<UOMALibraryComputerAvailability> payload) {
                updateItems(payload);
            }
        });
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(this._items == null)
        {
            return UOMAListViewHelpers.getLoadingRow(inflater,parent);
        }

        View row;
        // Recycled rows are reused unless they are the loading row, which has another layout.
        if(convertView == null || convertView.getId() == R.id.loading_row)
            row = inflater.inflate(R.layout.listitem_computeravailabilty,parent,false);
        else
            row = convertView;

        UOMALibraryComputerAvailability availability = getItem(pos);
        TextView libraryName = (TextView)row.findViewById(R.id.library_computeravailability_libraryname);
        libraryName.setText(availability.LibraryName);

        TextView pcAvailable = (TextView)row.findViewById(R.id.library_ca_pcavailability_available);
        // %s formats the value with its string form, so 12 becomes "12 available".
        pcAvailable.setText(String.format("%s available", availability.pcAvailable));
        // The colour comes from the model, which decides it from the availability values.
        pcAvailable.setTextColor(availability.getPCTextColor());
        TextView pcTotal = (TextView)row.findViewById(R.id.library_ca_pcavailability_outof);
        pcTotal.setText(String.format("out of %s",availability.pcTotal));

        TextView macAvailable = (TextView)row.findViewById(R.id.library_ca_macavailability_available);
        macAvailable.setText(String.format("%s available",availability.macAvailable));
        macAvailable.setTextColor(availability.getMacTextColor());
        TextView macTotal = (TextView)row.findViewById(R.id.library_ca_macavailability_outof);
        macTotal.setText(String.format("out of %s",availability.macTotal));
        return row;
    }


}
