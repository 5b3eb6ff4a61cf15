/*
 * Lists the safety links of one safety item, each row showing a title, a subtitle and a chevron
 * that appears only when the link has a URL. The base ArrayAdapter gets an empty list; getCount
 * and getView read the item's SafetyLinks list instead. RefreshData only notifies the list, so it
 * shows changes made to that same list object.
 */
package edu.zalraro.adapters.Safety;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.models.Safety.UOMASafetyItem;
import edu.zalraro.models.Safety.UOMASafetyLink;

import java.util.ArrayList;
import java.util.List;

public class UOMASafetyDetailsAdapter  extends ArrayAdapter<UOMASafetyLink> {

    private Context _context;
    private List<UOMASafetyLink> _links = null;

    public UOMASafetyDetailsAdapter(Context context, UOMASafetyItem item){
        // The base adapter's own list stays empty and unused; rows come from _links.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<UOMASafetyLink>());

        _context = context;
        // The adapter holds the item's list itself, not a copy taken by this code.
        _links = item.SafetyLinks;
    }

    public void RefreshData(){
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        // A null list counts as an empty one, so no rows are drawn.
        if( _links == null )
            return 0;

        return _links.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        View rowView = convertView;

        if( rowView == null ){
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.listitem_safetylink, parent, false);
        }

        UOMASafetyLink safetyLink = _links.get(position);

        TextView textView = (TextView) rowView.findViewById(R.id.slTitle);
        textView.setText(safetyLink.Title);

        textView = (TextView) rowView.findViewById(R.id.slDetail);
        textView.setText(safetyLink.SubTitle);

        // Visibility is set in both branches because a recycled row may still carry the chevron
        // state of the link it showed before.
        ImageView chevron = (ImageView) rowView.findViewById(R.id.slChevron);

        // if no redirect URL, then don't show the chevron
        if( !safetyLink.HasURL() ){
            chevron.setVisibility(View.GONE);
        }
        else{
            // make sure to show the chevron
            chevron.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

}
