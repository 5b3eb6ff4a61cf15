/*
 * Lists all tours by title. refreshData asks the shared UOMATourStore for the tours; its callback
 * passes them to updateItems, which swaps the list and notifies. Until then _tours is null, and
 * the list shows a single loading row from UOMAListViewHelpers.
 */
package edu.zalraro.adapters.Tours;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Tours.UOMATour;
import edu.zalraro.stores.UOMATourStore;

import java.util.ArrayList;
import java.util.List;

public class UOMAToursListAdapter extends ArrayAdapter<UOMATour> {

    private List<UOMATour> _tours;
    private Context _context;

    public UOMAToursListAdapter(Context context ){
        super(context, R.layout.listitem_simple_1_chevron, new ArrayList<UOMATour>());

        _context = context;
    }

    @Override
    public int getCount(){
        // One row is reserved for the loading placeholder while no tours have arrived.
        if( _tours == null )
            return 1;

        return _tours.size();
    }

    public void updateItems(List<UOMATour> tours ){
        _tours = tours;
        notifyDataSetChanged();
    }

    @Override
    public UOMATour getItem(int position){
        // Only valid once updateItems has set a list; getView checks for null first.
        return _tours.get(position);
    }

    public void refreshData(){
        UOMATourStore tourStore = UOMATourStore.sharedStore();

        tourStore.getTours(new UOMAPayloadCallback<List<UOMATour>>() {
            @Override
            public void completion(List<UOMATour> tours) {
                // Replaces the whole list with what the store delivered and triggers a redraw.
                updateItems( tours );
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if( _tours == null ){
            return UOMAListViewHelpers.getLoadingRow(inflater, parent);
        }

        View rowView = convertView;

        // A recycled loading placeholder, recognised by its loading_row id, is replaced by a
        // freshly inflated title row.
        if( rowView == null || rowView.getId() == R.id.loading_row ){
            rowView = inflater.inflate(R.layout.listitem_simple_1_chevron, parent, false);
        }

        UOMATour tour = getItem(position);

        TextView textView = (TextView) rowView.findViewById(R.id.title_one);
        textView.setText(tour.title);

        return rowView;
    }

}
