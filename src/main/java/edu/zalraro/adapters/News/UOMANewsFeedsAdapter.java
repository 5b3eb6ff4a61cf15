/*
 * Lists the available news feeds by title. refreshData requests them from the shared news store,
 * whose callback passes them to updateItems, which stores the list and notifies the view. While
 * the list is null, getCount reports one row and getView draws the loading row instead of a feed.
 */
package edu.zalraro.adapters.News;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.News.UOMANewsFeed;
import edu.zalraro.stores.UOMANewsStore;

import java.util.ArrayList;
import java.util.List;

public class UOMANewsFeedsAdapter extends ArrayAdapter<UOMANewsFeed> {
	 private Context _context;
	 private List<UOMANewsFeed> _newsFeeds;
	 
	 public UOMANewsFeedsAdapter(Context context) {
		 super(context, R.layout.listitem_simple_1_chevron, new ArrayList<UOMANewsFeed>());
         _context = context;
	 }

	 @Override
	 public int getCount() {
         if(_newsFeeds == null)
        	 return 1;
         else 
        	 return _newsFeeds.size();
	 }
	
	 public void updateItems(List<UOMANewsFeed> feeds) {
		_newsFeeds = feeds;
		notifyDataSetChanged();
	 }
		 
	 @Override
	 public UOMANewsFeed getItem(int position) {
         return _newsFeeds.get(position);
	 }
	 
	 public void refreshData() {
		 UOMANewsStore newsstore = UOMANewsStore.sharedStore();
		 newsstore.getNewsFeeds(new UOMAPayloadCallback<List<UOMANewsFeed>>() {
				@Override
				public void completion(List<UOMANewsFeed> feeds) {	
					updateItems(feeds);
				}
		 });
	 }
	 
	 public View getView(int position, View convertView, ViewGroup parent) {
		 View v;		 
		 LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 if(_newsFeeds == null) {
			 v = UOMAListViewHelpers.getLoadingRow(vi, parent);
		 }
		 else {			 
			 // A recycled loading row has another layout and is replaced by a freshly inflated
			 // chevron row.
			 if (convertView == null || convertView.getId() == R.id.loading_row) {
				 v = vi.inflate(R.layout.listitem_simple_1_chevron, parent, false);
			 } else {
				 v = convertView;
			 }
			 
			 UOMANewsFeed item = getItem(position);
			 
			 TextView title = (TextView)v.findViewById(R.id.title_one);
			 title.setText(item.feedTitle);
		 }
		 
		 return v;
	 }
}
