/*
 * Lists event categories with their event counts. refreshData loads a map from category name to
 * events through the events store and passes it to updateItems. updateItems keeps the map and a
 * sorted copy of its keys. getItem turns a position into a category object by indexing the sorted
 * keys and counting that key's events. While no map has arrived, one loading row is shown.
 */
package edu.zalraro.adapters.Events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Events.UOMAEvent;
import edu.zalraro.models.Events.UOMAEventCategory;
import edu.zalraro.stores.UOMAEventsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UOMAEventsCategoryAdapter extends ArrayAdapter<UOMAEventCategory> {

    private Context _context;
    private HashMap<String, List<UOMAEvent>> _eventCategories;
    /**
     * Category names in sorted order; list position i shows the category _keys[i].
     */
    private Object[] _keys;

    public UOMAEventsCategoryAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2,new ArrayList<UOMAEventCategory>());
        _context = context;
    }

    public int getCount() {
        if(this._eventCategories == null)
            return 1;
        return this._eventCategories.size();
    }


    public void updateItems(HashMap<String, List<UOMAEvent>> eventCategories) {
        this._eventCategories = eventCategories;
        this._keys = eventCategories.keySet().toArray();
        // The keys are Strings, so they sort by String.compareTo, where upper case comes before
        // lower case (for example "Zoo" before "art").
        Arrays.sort(this._keys);
        notifyDataSetChanged();
    }

    public UOMAEventCategory getItem(int position) {
        String categoryName = this._keys[position].toString();
        // A new category object is built on each call, so the count always reflects the list
        // currently held in the map.
        return new UOMAEventCategory(categoryName, this._eventCategories.get(categoryName).size());
    }

    public void refreshData() {
        UOMAEventsStore.sharedStore().loadAndReturnEvents(new UOMAPayloadCallback<HashMap<String, List<UOMAEvent>>>() {
            @Override
            public void completion(HashMap<String, List<UOMAEvent>> payload) {
                updateItems(payload);
            }
        });

    }


    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(this._eventCategories == null)
        {
            return UOMAListViewHelpers.getLoadingRow(inflater, parent);
        }



        View row;
        // Only a recycled loading row needs replacing, because every category row shares one
        // layout.
        if(convertView == null || convertView.getId() == R.id.loading_row)
            row = inflater.inflate(R.layout.listitem_simple_2_chevron,parent,false);
        else
            row = convertView;

        UOMAEventCategory eventCategory = getItem(pos);

        TextView detailTitle = (TextView)row.findViewById(R.id.sc2DetailTitle);
        detailTitle.setText(eventCategory.CategoryName);
        TextView detailDescription = (TextView)row.findViewById(R.id.sc2DetailDescription);
        // A category with 3 events shows "3 Events".
        detailDescription.setText(String.format("%d Events", eventCategory.EventCount));

        return row;
    }
}
