/*
 * Shows map search results as rows of name and type. refreshData sends the query to the shared map
 * store, whose callback passes the results to updateItems; updateItems can also be called directly
 * to set results. Until results are set, _searchResults is null, getCount reports one row, and
 * getView draws the loading row in its place.
 */
package edu.zalraro.adapters.Maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Maps.UOMASearchResult;
import edu.zalraro.stores.UOMAMapStore;

import java.util.ArrayList;
import java.util.List;

public class UOMASearchResultsAdapter extends ArrayAdapter<UOMASearchResult> {
	 private Context _context;
	 private List<UOMASearchResult> _searchResults;
	 
	 public UOMASearchResultsAdapter(Context context) {
         super(context, R.layout.listitem_uomap_searchresult, new ArrayList<UOMASearchResult>());
         _context = context;
	 }

	 @Override
	 public int getCount() {
         if(_searchResults == null)
        	 return 1;
         else 
        	 return _searchResults.size();
	 }
	
	 /**
	  * Replaces the whole list; passing null returns the adapter to its loading state.
	  */
	 public void updateItems(List searchResults) {
		_searchResults = searchResults;
		notifyDataSetChanged();
	 }
		 
	 public void refreshData(String query) {
		 UOMAMapStore mapstore = UOMAMapStore.sharedStore();
		 mapstore.performSearch(query, new UOMAPayloadCallback<List<UOMASearchResult>>() {
				@Override
				public void completion(List<UOMASearchResult> searchResults) {
					updateItems(searchResults);
				}
		 });
	 }
			 
	 @Override
	 public UOMASearchResult getItem(int position) {
         return _searchResults.get(position);
	 }

	 public View getView(int position, View convertView, ViewGroup parent) {
		 View v;		 
		 LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 if(_searchResults == null) {
			 v = UOMAListViewHelpers.getLoadingRow(vi, parent);
		 }
		 else {
			 // Only a missing view or a loading row forces inflation, since every other row
			 // already uses the search result layout.
			 if (convertView == null || convertView.getId() == R.id.loading_row) {
				 v = vi.inflate(R.layout.listitem_uomap_searchresult, parent, false);
			 } else {
				 v = convertView;
			 }
				 
			 UOMASearchResult item = getItem(position);
			 
			 TextView title = (TextView)v.findViewById(R.id.srTitle);
			 title.setText(item.Name);
			 
			 TextView detail = (TextView)v.findViewById(R.id.srDetail);
			 detail.setText(item.Type);
		 }
		 
		 return v;
	 } 
}
