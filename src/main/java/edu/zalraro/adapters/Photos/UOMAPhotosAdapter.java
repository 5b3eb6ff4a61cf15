/*
 * Feeds a photo grid: each cell shows the photo at its position, using the thumbnail or the full
 * image as chosen once at construction. The shared ImageLoader loads each image in the background
 * with the options built in the constructor. The two listeners passed with each request drive the
 * cell's progress bar: reset and shown when loading starts, set to a percentage as bytes arrive,
 * and hidden when loading completes or fails. Each cell keeps its child views in a ViewHolder
 * stored as its tag, so a recycled cell skips the lookups.
 */
package edu.zalraro.adapters.Photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import edu.zalraro.R;
import edu.zalraro.models.Photos.UOMAPhoto;

import java.util.List;

public class UOMAPhotosAdapter extends BaseAdapter {

    private Context _context;
    /**
     * Fixed for the adapter's lifetime; every cell reads ThumbnailURL or ImageURL based on it.
     */
    private boolean _useThumbnails;
    private List<UOMAPhoto> _photos;
    /**
     * Built once and shared by every displayImage call the adapter makes.
     */
    private DisplayImageOptions options;

    /**
     * Child views of one grid cell, kept in the cell's tag so a recycled cell does not repeat
     * findViewById.
     */
    public static class ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
    }

    public UOMAPhotosAdapter( Context context, List<UOMAPhoto> photos, boolean useThumbnails ){
        _context = context;

        _useThumbnails = useThumbnails;
        _photos = photos;

        // Images are cached in memory and on disk, EXIF orientation is applied, and bitmaps decode
        // as RGB_565 (2 bytes per pixel, no alpha), half the memory of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                        .cacheInMemory( true )
                        .cacheOnDisk( true )
                        .considerExifParams( true )
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
    }

    public int getCount() {
        return _photos.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The position is the id, so ids follow order and not photo identity.
        return position;
    }

    /**
     * Swaps the list reference and notifies the grid, so getCount and getView read the new list on
     * the next layout.
     */
    private void updateData( List<UOMAPhoto> photos ) {
        _photos = photos;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {

            view = inflater.inflate(R.layout.grid_photo_item, parent, false);

            holder = new ViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);

            view.setTag(holder);

        } else {
            // A recycled cell reuses the holder stored when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        String currentURL = "";

        // use either the thumbnail or the full image
        if( _useThumbnails ) {
            currentURL = _photos.get(position).ThumbnailURL();
        } else {
            currentURL = _photos.get(position).ImageURL();
        }

        // The listeners capture this cell's holder, so progress updates go to the bar of the cell
        // the request was made for.
        ImageLoader.getInstance().displayImage( currentURL, holder.imageView, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.progressBar.setProgress(0);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                }, new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                      // Turns bytes read into a 0 to 100 percentage, e.g. 30 of 120 gives
                      // round(25.0) = 25; the 100.0f factor forces float division so small ratios
                      // do not truncate to 0.
                      holder.progressBar.setProgress(Math.round(100.0f * current / total));
                    }

            }
        );

        return view;
    }
}
