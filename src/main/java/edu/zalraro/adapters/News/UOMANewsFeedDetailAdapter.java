/*
 * Lists the items of one RSS feed, whose URL is fixed at construction. refreshData asks the shared
 * news store for that feed and hands the items to updateItems through the callback. Until items
 * arrive, _newsItems is null, so getCount reports one row and getView draws the loading row.
 */
package edu.zalraro.adapters.News;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.other.RSS.RSSItem;
import edu.zalraro.stores.UOMANewsStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UOMANewsFeedDetailAdapter extends ArrayAdapter<RSSItem> {
	 private Context _context;
	 private List<RSSItem> _newsItems;
	 private String _rssURL;
	 
	 public UOMANewsFeedDetailAdapter(Context context, String rssURL) {
         super(context, android.R.layout.simple_list_item_1, new ArrayList<RSSItem>());
         _context = context;
         _rssURL = rssURL;
	 }

	 @Override
	 public int getCount() {
         if(_newsItems == null)
        	 return 1;
         else 
        	 return _newsItems.size();
	 }
	
	 public void updateItems(List<RSSItem> newsItems) {
		_newsItems = newsItems;
		notifyDataSetChanged();
	 }
		 
	 @Override
	 public RSSItem getItem(int position) {
         return _newsItems.get(position);
	 }
	 
	 public void refreshData() {
		 UOMANewsStore newsStore = UOMANewsStore.sharedStore();
		 
		 try {
			// If getNewsFeed throws IOException, the error is only printed and _newsItems keeps
			// its previous value, so a first-time load stays on the loading row.
			newsStore.getNewsFeed(_rssURL, new UOMAPayloadCallback<List<RSSItem>>() {
				@Override
				public void completion(List<RSSItem> newsItems) {	
					updateItems(newsItems);
				}
			 });
		} catch (IOException e) {
			e.printStackTrace();
		}
	 }
	 
	 public View getView(int position, View convertView, ViewGroup parent) {
		 View v;		 
		 LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 if(_newsItems == null) {
			 v = UOMAListViewHelpers.getLoadingRow(vi, parent);
		 }
		 else {			 
			 if (convertView == null || convertView.getId() == R.id.loading_row) {
				 v = vi.inflate(R.layout.listitem_simple_2_chevron, parent, false);
			 } else {
				 v = convertView;
			 }
			 
			 RSSItem item = getItem(position);
			 
			 TextView title = (TextView)v.findViewById(R.id.sc2DetailTitle);
			 title.setText(item.getTitle());
			 
			 TextView description = (TextView)v.findViewById(R.id.sc2DetailDescription);
			 // The description is parsed as HTML and flattened to plain text, so markup and
			 // entities do not appear in the row.
			 description.setText(Html.fromHtml(item.getDescription()).toString());
		 }
		 
		 return v;
	 }
}
