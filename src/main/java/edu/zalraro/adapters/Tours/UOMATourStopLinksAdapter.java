/*
 * Lists the link texts of one tour stop. The adapter starts with only a tour ID and a stop ID and
 * shows a single loading row while _tourStop is null. refreshData asks the shared UOMATourStore
 * for the tour; its callback calls updateItem, which finds the stop by _tourStopID and notifies
 * the list so the link rows replace the loading row.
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
import edu.zalraro.models.Tours.UOMATourStop;
import edu.zalraro.models.Tours.UOMATourStopLink;
import edu.zalraro.stores.UOMATourStore;

import java.util.ArrayList;

public class UOMATourStopLinksAdapter extends ArrayAdapter<UOMATourStopLink> {

    private Context _context;
    private UOMATourStop _tourStop;

    /**
     * Both IDs are kept so every refreshData can fetch the tour again and pick out the same stop.
     */
    private int _tourID;
    private int _tourStopID;

    public UOMATourStopLinksAdapter(Context context, int tourID, int tourStopID ){
        super(context, R.layout.listitem_twoline_chevron, new ArrayList<UOMATourStopLink>());

        _tourID = tourID;
        _tourStopID = tourStopID;
        _context = context;
    }

    @Override
    public int getCount(){
        // Returning 1 reserves the loading row until a stop is set.
        if(  _tourStop  == null )
            return 1;

        return _tourStop.links.size();
    }

    public void updateItem(UOMATour tour ){
        // The stop is replaced by the one looked up in the freshly delivered tour.
        _tourStop = tour.getStopByID(_tourStopID );
        notifyDataSetChanged();
    }

    @Override
    public UOMATourStopLink getItem(int position){
        // Only valid once updateItem has set the stop; getView checks for null first.
        return _tourStop.links.get(position);
    }

        /**
         * Each call fetches the whole tour again; nothing changes until the store's callback runs.
         */
        public void refreshData(){

        // just reload the tour, and update the item
        UOMATourStore tourStore = UOMATourStore.sharedStore();

        tourStore.getTourByID( _tourID, new UOMAPayloadCallback<UOMATour>() {
            @Override
            public void completion(UOMATour tour) {
                updateItem(tour);
            }
        });

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if( _tourStop == null ){
            return UOMAListViewHelpers.getLoadingRow(inflater, parent);
        }

        View rowView = convertView;

        // A recycled loading placeholder, recognised by its loading_row id, is replaced by a
        // freshly inflated link row.
        if( rowView == null || rowView.getId() == R.id.loading_row ){
            rowView = inflater.inflate(R.layout.listitem_twoline_chevron, parent, false);
        }

        UOMATourStopLink link = getItem(position);

        TextView textView = (TextView) rowView.findViewById(R.id.title_one);
        textView.setText(link.text);

        return rowView;

    }

}
