/*
 * Shows the library chat menu from a string array resource. refreshData reads the array at once,
 * with no callback, and updateItems stores it and redraws. Each row shows one string in a chevron
 * row.
 */
package edu.zalraro.adapters.Libraries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;

import java.util.ArrayList;

public class UOMALibraryChatOptionsAdapter extends ArrayAdapter<String> {

    private Context _context;
    private String[] _menuItems;

    public UOMALibraryChatOptionsAdapter(Context context) {
        super(context, R.layout.listitem_simple_1_chevron,new ArrayList<String>());
        _context = context;
    }


    public int getCount() {
        // Before refreshData has run, the count is 1, as in the other adapters.
        if(this._menuItems == null)
            return 1;
        return this._menuItems.length;
    }

    public void updateItems(String[] menuItems) {
        this._menuItems = menuItems;
        notifyDataSetChanged();
    }

    public String getItem(int position) {return this._menuItems[position]; }



    public void refreshData() {
        updateItems(_context.getResources().getStringArray(R.array.libraries_chat_menu));
    }



    public View getView(int pos, View convertView, ViewGroup parent) {
        View row;
        // Only a null convertView triggers an inflate, since every row in this adapter uses the
        // same layout.
        if(convertView == null )
        {
            LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.listitem_simple_1_chevron,parent,false);
        }
        else
            row = convertView;

        String item = getItem(pos);
        TextView menuItemText = (TextView)row.findViewById(R.id.title_one);
        menuItemText.setText(item);


        return row;
    }
}
