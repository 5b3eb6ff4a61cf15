/*
 * Lists the map layers from the shared map store and highlights the one whose name matches the map
 * name given at construction. refreshData reads the layers synchronously and notifies the list.
 * Until then _mapLayers is null, getCount reports one row, and getView draws the loading row.
 */
package edu.zalraro.adapters.Maps;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Maps.UOMAMapLayer;
import edu.zalraro.stores.UOMAMapStore;

import java.util.ArrayList;

public class UOMAMapLayersAdapter extends ArrayAdapter<UOMAMapLayer> {
	private Context _context;
	private ArrayList<UOMAMapLayer> _mapLayers;
	private String _currentMapName;
	
	 public UOMAMapLayersAdapter(Context context, String currentMapName) {
         super(context, android.R.layout.simple_list_item_1, new ArrayList<UOMAMapLayer>());
		 _currentMapName = currentMapName;
         _context = context;
	 }

	 @Override
	 public int getCount() {
         if(_mapLayers == null)
        	 return 1;
         else 
        	 return _mapLayers.size();
	 }
	 
	 @Override
	 public UOMAMapLayer getItem(int position) {
         return _mapLayers.get(position);
	 }
	 
	 public void refreshData() {
		 UOMAMapStore mapstore = UOMAMapStore.sharedStore();
		 _mapLayers = mapstore.getMapLayers();
		 notifyDataSetChanged();
	 }
	 
	 public View getView(int position, View convertView, ViewGroup parent) {
		 View v;		 
		 LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 if(_mapLayers == null) {
			 v = UOMAListViewHelpers.getLoadingRow(vi, parent);
		 }
		 else {				 
			 // A recycled loading row has a different layout, so a fresh row is inflated in its
			 // place.
			 if (convertView == null || convertView.getId() == R.id.loading_row) {
				 v = vi.inflate(android.R.layout.simple_list_item_1, parent, false);
			 } else {
				 v = convertView;
			 }
			 
			 UOMAMapLayer item = getItem(position);
			 
			 // The background is set in both branches because a reused row keeps the colour of
			 // whatever layer it showed before; names are compared ignoring case.
			 if(item.MapName.equalsIgnoreCase(_currentMapName))
				 v.setBackgroundColor(v.getResources().getColor(R.color.uo_yellow));
			 else 
				 v.setBackgroundColor(v.getResources().getColor(R.color.uo_white));
			 
			 TextView txtView = (TextView)v.findViewById(android.R.id.text1);
			 txtView.setTextColor(Color.BLACK);
			 
			 txtView.setText(item.MapName);
		 }
		 
		 return v;
	 }
}
