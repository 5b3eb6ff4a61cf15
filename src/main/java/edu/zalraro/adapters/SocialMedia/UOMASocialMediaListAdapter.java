/*
 * Lists social media items, each row showing a title and an icon. Until updateItems runs, _items
 * is null: getCount returns 1 and getView returns a loading row from UOMAListViewHelpers.
 * refreshData builds a new UOMASocialMediaStore and passes its items to updateItems, which
 * notifies the list so the real rows replace the loading row.
 */
package edu.zalraro.adapters.SocialMedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.SocialMedia.UOMASocialMediaItem;
import edu.zalraro.models.SocialMedia.UOMASocialMediaStore;

import java.util.ArrayList;
import java.util.List;

public class UOMASocialMediaListAdapter extends ArrayAdapter<UOMASocialMediaItem> {

    private List<UOMASocialMediaItem> _items;
    private Context _context;

    public UOMASocialMediaListAdapter(Context context){
        super(context, R.layout.listitem_socialmedia, new ArrayList<UOMASocialMediaItem>());

        _context = context;
    }

    @Override
    public int getCount(){
        // One row is reserved for the loading placeholder while no items are set.
        if( _items == null )
            return 1;

        return _items.size();
    }

    public void updateItems(List<UOMASocialMediaItem> items ){
        _items = items;
        notifyDataSetChanged();
    }

    @Override
    public UOMASocialMediaItem getItem(int position){
        // Only valid once updateItems has set a list; getView calls it only after its own null
        // check.
        return _items.get(position);
    }

    public void refreshData(){
        UOMASocialMediaStore socialMediaStore = new UOMASocialMediaStore();
        // The store's items are passed straight on in the same call, with no callback.
        updateItems( socialMediaStore.getSocialMediaItems() );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if( _items == null ){
            return UOMAListViewHelpers.getLoadingRow(inflater, parent);
        }

        View rowView = convertView;

        // A recycled loading placeholder, recognised by its loading_row id, is not reused as an
        // item row.
        if( rowView == null || rowView.getId() == R.id.loading_row ){
            rowView = inflater.inflate(R.layout.listitem_socialmedia, parent, false);
        }

        UOMASocialMediaItem item = getItem(position);

        TextView socialMediaTitle = (TextView)rowView.findViewById(R.id.social_media_title);
        socialMediaTitle.setText(item.Title);

        ImageView socialMediaIcon = (ImageView)rowView.findViewById(R.id.social_media_icon);
        socialMediaIcon.setImageDrawable(item.Icon);

        return rowView;
    }

}
