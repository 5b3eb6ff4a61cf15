/*
 * Backs a list of buildings grouped under letter headers and narrowed by a name search.
 * refreshData asks the shared map store for buildings, and its callback runs updateItems, which
 * inserts header items via addSections and resets the shown list to the full list. The filter
 * builds a new shown list from _buildings, while getCount, getItemInternal and getView all read
 * _filteredList. That list stays null until the first load, so a single loading row is shown
 * meanwhile.
 */
package edu.zalraro.adapters.Maps;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.application.IUOMAListItem;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.application.UOMASectionListItem;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Maps.UOMABuilding;
import edu.zalraro.stores.UOMAMapStore;

import java.util.ArrayList;
import java.util.List;

public class UOMABuildingsAdapter extends ArrayAdapter<UOMABuilding> implements Filterable {
	 private Context _context;
	 /**
	  * Full list with section headers, set by updateItems; the filter always searches this list,
	  * not the current filtered one.
	  */
	 private List<IUOMAListItem> _buildings;
	 /**
	  * List currently displayed, either _buildings itself or a filter result; null means data has
	  * not arrived yet.
	  */
	 private List<IUOMAListItem> _filteredList;
	 private Filter _filter;
	 
	 public UOMABuildingsAdapter(Context context) {
         super(context, android.R.layout.simple_list_item_1, new ArrayList<UOMABuilding>());
         _context = context;
         
         _filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<IUOMAListItem> filteredList = new ArrayList<IUOMAListItem>();
				
				// An empty query restores the full list with headers; any other query keeps only
				// matching buildings and drops every header.
				if(constraint.length() == 0) {
					filteredList = _buildings;
				}
				else {
					for(IUOMAListItem aBuilding : _buildings) {
						if(!aBuilding.IsSection()) {
							UOMABuilding building = (UOMABuilding) aBuilding;
							// Name and query are both lowercased, so case is ignored.
							String bn = building.buildingName.toLowerCase();
							// Substring match, so the query "LIB" matches a name such as "Knight
							// Library" because "lib" appears in "knight library".
							if(bn.contains(constraint.toString().toLowerCase())) {
								filteredList.add(aBuilding);
							}
						}
					}					
				}
				
				results.values = filteredList;
				results.count = filteredList.size();
				
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				_filteredList = (ArrayList<IUOMAListItem>) results.values;
				
				if(results.count > 0)
					notifyDataSetChanged();
				else 
					notifyDataSetInvalidated();
			}
         };
	 }

	 @Override
	 public int getCount() {
         // Reports one row while loading so that getView has a position at which to draw the
         // loading row.
         if(_filteredList == null)
        	 return 1;
         else 
        	 return _filteredList.size();
	 }
	
	 // Inserts a section header item before each new initial letter of the building names
	 private List<IUOMAListItem> addSections(List<UOMABuilding> buildings) {
		 // Starting from an empty initial means the first building always opens a section. Input
		 // must already be sorted by initial, or a letter gets a second header: ["Allen", "agate",
		 // "Bean"] gives [A, Allen, agate, B, Bean], since "a" matches "A" ignoring case. Each
		 // name needs at least one character for substring(0,1).
		 String currentSectionInitial = "";
		 List<IUOMAListItem> itemsWithSections = new ArrayList<IUOMAListItem>();
		 
		 for(UOMABuilding building : buildings) {
			 String buildingInitial = building.buildingName.substring(0,1);
			 if(!currentSectionInitial.equalsIgnoreCase(buildingInitial)) {
				 UOMASectionListItem item = new UOMASectionListItem(buildingInitial.toUpperCase());
				 itemsWithSections.add(item);
				 currentSectionInitial = buildingInitial;
			 }
			 
			 itemsWithSections.add(building);
		 }
		 
		 return itemsWithSections;
	 }
	 
	 private void updateItems(List buildings) {
		_buildings = addSections(buildings);
		// Showing the full list here drops any query that was active before the reload.
		_filteredList = _buildings; 
		notifyDataSetChanged();
	 }
		 
	 @Override
	 public UOMABuilding getItem(int position) {
         return (UOMABuilding) _filteredList.get(position);
	 }
	 
	 public IUOMAListItem getItemInternal(int position) {
         return _filteredList.get(position);
	 }

	 @Override
	 public Filter getFilter() {
	     return _filter;
	 }	
	 
	 public void refreshData() {
		 UOMAMapStore mapstore = UOMAMapStore.sharedStore();
		 mapstore.getBuildings(new UOMAPayloadCallback<List<UOMABuilding>>() {
				@Override
				public void completion(List<UOMABuilding> buildings) {
					updateItems(buildings);
				}
		 });
	 }
	 
	 public View getView(int position, View convertView, ViewGroup parent) {
		 View v;		 
		 LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 if(_filteredList == null) {
			 v = UOMAListViewHelpers.getLoadingRow(vi, parent);
		 }
		 else {
			 IUOMAListItem iitem = getItemInternal(position);
			 
			 if(iitem.IsSection()) {
				 // A recycled view is reused for a header only if it is already a header row.
				 if (convertView == null || convertView.getId() != R.id.sectionListItem)
					 v = vi.inflate(R.layout.listitem_section, parent, false);
				 else
					 v = convertView;
				 
				 UOMASectionListItem item = (UOMASectionListItem)iitem;
				 
				 TextView sectionName = (TextView)v.findViewById(R.id.sectionLabel);
				 sectionName.setText(item.SectionTitle());				 
			 }
			 else {
				 UOMABuilding item = (UOMABuilding)iitem;
				 // Loading and header rows use other layouts, so they are never reused for a
				 // building row.
				 if (convertView == null || convertView.getId() == R.id.loading_row || convertView.getId() == R.id.sectionListItem) {
					 v = vi.inflate(android.R.layout.simple_list_item_1, parent, false);
				 } else {
					 v = convertView;
				 }
				 
				 TextView txtView = (TextView)v.findViewById(android.R.id.text1);
				 txtView.setTextColor(Color.BLACK);
				 
				 txtView.setText(item.buildingName);
			 }
		 }
		 
		 return v;
	 }
}
