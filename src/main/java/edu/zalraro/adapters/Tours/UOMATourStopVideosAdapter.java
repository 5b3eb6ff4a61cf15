/*
 * Lists the videos of one tour stop, each row showing the video's title and a thumbnail whose URL
 * is built from the video's id. As with the stop links, refreshData asks the shared UOMATourStore
 * for the tour and its callback calls updateItem. updateItem creates the image manager and takes
 * the stop's video list. While that list is null or empty, the list shows a single loading row, so
 * a stop with no videos keeps showing it. Row views sit in a TourVideoViewHolder tag that also
 * keeps a player link for the row's video.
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
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAImageManager;
import edu.zalraro.helpers.UOMAListViewHelpers;
import edu.zalraro.models.Tours.UOMATour;
import edu.zalraro.models.Tours.UOMATourStopVideo;
import edu.zalraro.stores.UOMATourStore;

import java.util.ArrayList;
import java.util.List;

public class UOMATourStopVideosAdapter extends ArrayAdapter<UOMATourStopVideo> {

    Context _context;
    Activity _mainActivity;
    List<UOMATourStopVideo> _videos;
    UOMAImageManager _imageManager;
    int _tourID;
    int _tourStopID;

    public UOMATourStopVideosAdapter( Context context, Activity mainActivity, int tourID, int tourStopID ){
        super(context, R.layout.listitem_tourstop_video, new ArrayList<UOMATourStopVideo>());

        _tourID = tourID;
        _tourStopID = tourStopID;
        _mainActivity = mainActivity;
        // The activity, not the context argument, is used for inflation and image loading.
        _context = mainActivity;
    }

    @Override
    public int getCount(){
        // Both null and empty report one row, the loading placeholder.
        if(  _videos == null || _videos.size() == 0 )
            return 1;

        return _videos.size();
    }

    @Override
    public UOMATourStopVideo getItem(int position){
        return _videos.get(position);
    }

    public void updateItem(UOMATour tour ){
        // Created here, before the videos are set, so any item row getView draws has an image
        // manager to use.
        _imageManager = new UOMAImageManager( _context, false, false );
        // The stop is looked up by _tourStopID in the delivered tour, and its video list is taken.
        _videos = tour.getStopByID(_tourStopID ).videos;
        notifyDataSetChanged();
    }

    public void refreshData(){

        // just reload the tour, and update the item
        UOMATourStore tourStore = UOMATourStore.sharedStore();

        tourStore.getTourByID( _tourID, new UOMAPayloadCallback<UOMATour>() {
            @Override
            public void completion(UOMATour tour) {
                updateItem(tour);
            }
        });

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if( _videos == null || _videos.size() == 0 ){

            // no videos available (yet), show a loading row
            return UOMAListViewHelpers.getLoadingRow(inflater, parent);

        }

        UOMATourStopVideo item = getItem(position);
        TourVideoViewHolder holder = null;

        // A recycled loading row holds no video holder, so a new row is inflated.
        if( convertView == null || convertView.getId() == R.id.loading_row ){
            convertView = inflater.inflate(R.layout.listitem_tourstop_video, parent, false);

            holder = new TourVideoViewHolder();
            holder.videoTitle = (TextView)convertView.findViewById(R.id.tourstop_videos_videotitle);
            holder.videoImage = (ImageView)convertView.findViewById(R.id.tourstop_videos_videothumbnail);

            convertView.setTag( holder );
        }
        else{
            holder = (TourVideoViewHolder)convertView.getTag();
        }

        holder.videoTitle.setText(item.text);
        // The video id fills the %1$s slot, and the resulting link is kept on the holder for the
        // row's current video.
        holder.videoLink = String.format("https://www.youtube.com/v/%1$s?version=3&f=playlists&app=youtube_gdata", item.youtubeId);

        // The id is trimmed of surrounding whitespace before it fills the thumbnail URL's %s slot.
        String videoImageUrl = String.format("http://img.youtube.com/vi/%s/0.jpg", item.youtubeId.trim() );

        // The image view is tagged with the URL it should show on every bind, so a recycled row
        // carries its current thumbnail URL.
        holder.videoImage.setTag( videoImageUrl );
        _imageManager.displayImage( videoImageUrl, _mainActivity, holder.videoImage );

        return convertView;

    }

    /**
     * Views of one video row plus the player link for the video it currently shows.
     */
    public static class TourVideoViewHolder{
        public TextView videoTitle;
        public String videoLink;
        public ImageView videoImage;
    }
}
