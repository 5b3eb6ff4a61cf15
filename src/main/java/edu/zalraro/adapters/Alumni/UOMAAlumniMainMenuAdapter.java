/*
 * Backs a list with the alumni menu strings read from resources at construction. getCount and
 * getView read that array directly, so the empty list handed to the superclass never limits the
 * rows. Each row inflates a one-title chevron layout or reuses convertView when one is given.
 */
package edu.zalraro.adapters.Alumni;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.zalraro.R;

import java.util.ArrayList;

public class UOMAAlumniMainMenuAdapter extends ArrayAdapter<String> {

    private String[] _menuItems = null;
    private Context _context;

    public UOMAAlumniMainMenuAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        _context = context;
        _menuItems = context.getResources().getStringArray(R.array.alumni_menu_items);
    }

    public void RefreshData() {
        notifyDataSetChanged();
    }

    /**
     * A null array yields zero rows; otherwise the row count is the array length.
     */
    public int getCount() {
        if (_menuItems == null) {
            return 0;
        }
        return _menuItems.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, with only their title text reset below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_simple_1_chevron, parent, false);
        }

        String item = _menuItems[position];

        TextView tv1 = (TextView) convertView.findViewById(R.id.title_one);
        tv1.setText(item);

        return convertView;
    }
}
