/*
 * Supplies the rows of the safety main menu from the safety_menu_items string array resource. The
 * array is read once in the constructor; each row inflates a one-line chevron layout and shows the
 * string at its position.
 */
package edu.zalraro.adapters.Safety;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;

import java.util.ArrayList;

public class UOMASafetyMainMenuAdapter extends ArrayAdapter<String> {

    private Context _context;
    private String[] _menuItems = null;

    public UOMASafetyMainMenuAdapter(Context context){
        super(context, android.R.layout.simple_list_item_1, new ArrayList<String>());

        _context = context;
        // Loaded once; RefreshData redraws but does not reload the resource.
        _menuItems = context.getResources().getStringArray(R.array.safety_menu_items);
    }

    public void RefreshData(){
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        // A null array counts as an empty menu.
        if( _menuItems == null )
            return 0;

        return _menuItems.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        View rowView = convertView;

        if( rowView == null ){
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.listitem_simple_1_chevron, parent, false);
        }

        String value = _menuItems[position];

        TextView textView = (TextView) rowView.findViewById(R.id.title_one);
        textView.setText(value);

        return rowView;
    }

}
