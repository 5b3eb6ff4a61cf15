/*
 * Lists the stops of one tour, each row showing the stop's name, its order number as "N." and a
 * thumbnail loaded through UOMAImageManager. getCount and getView read the tour's tourStops list
 * directly, so RefreshData redraws whatever that list holds now. Each row keeps its views and the
 * stop it currently shows in a TourStopViewHolder stored as its tag.
 */
package edu.zalraro.adapters.Tours;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalraro.R;
import edu.zalraro.helpers.UOMAImageManager;
import edu.zalraro.models.Tours.UOMATour;
import edu.zalraro.models.Tours.UOMATourStop;

import java.util.ArrayList;

public class UOMATourDetailsAdapter extends ArrayAdapter<UOMATourStop> {

    private Context _context;
    private Activity _mainActivity;
    private UOMATour _tour;
    /**
     * Created once in the constructor and used for every row's thumbnail.
     */
    public UOMAImageManager _imageManager;

    public UOMATourDetailsAdapter( Context context, Activity mainActivity, UOMATour tour ){
        super(context, android.R.layout.simple_list_item_1, new ArrayList<UOMATourStop>() );

        // The context argument is not stored; the activity serves as context for inflation and for
        // the image manager.
        _context = mainActivity;
        _mainActivity = mainActivity;
        _imageManager = new UOMAImageManager( _context, true );
        _tour = tour;
    }

    public void RefreshData(){
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        // A tour with no stop list shows no rows.
        if( _tour.tourStops == null )
            return 0;

        return _tour.tourStops.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent ){

        UOMATourStop currentItem = _tour.tourStops.get(position);

        TourStopViewHolder holder = null;

        if( convertView == null ){
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_tour_stop, parent, false);

            holder = new TourStopViewHolder();
            holder.stopTitle =  (TextView)convertView.findViewById(R.id.tour_stop_title);
            holder.stopNumber = (TextView)convertView.findViewById(R.id.tour_stop_number);
            holder.stopImage = (ImageView)convertView.findViewById(R.id.tour_stop_image);

            // The holder records the stop bound to this row.
            holder.tourStop = currentItem;

            convertView.setTag( holder );

        }
        else{
            holder = (TourStopViewHolder)convertView.getTag();
            // Reset on reuse so the holder always points at the stop now shown, not the one the
            // row was created for.
            holder.tourStop = currentItem;
        }

        holder.stopTitle.setText(currentItem.name);
        // The order value fills "%s.", so order 3 is shown as "3.".
        holder.stopNumber.setText(  String.format("%s.", currentItem.order ) );

        // The image view's tag is set to this row's URL on every bind, so it matches the current
        // stop even on a recycled row.
        holder.stopImage.setTag(currentItem.getThumbnailURL());
        _imageManager.displayImage(currentItem.getThumbnailURL(), _mainActivity, holder.stopImage );

        return convertView;
    }

    /**
     * Views of one stop row plus the stop currently bound to it.
     */
    public static class TourStopViewHolder{
        public TextView stopTitle;
        public TextView stopNumber;
        public ImageView stopImage;
        public UOMATourStop tourStop;
    }
}
