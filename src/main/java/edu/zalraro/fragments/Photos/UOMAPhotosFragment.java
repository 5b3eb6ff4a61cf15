/*
 * Lays out the photo collection as a grid and opens UOMAPhotoGalleryFragment at the tapped photo.
 * onStart sets up the shared ImageLoader singleton, then asks the photos store for the collection;
 * its completion calls loadData, which binds the grid's adapter and item-click listener. A tap
 * passes the grid position as "startPosition", and the gallery uses it as an index into its own
 * fetch of the same collection, so the two only line up while the store returns photos in the same
 * order.
 */
package edu.zalraro.fragments.Photos;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import edu.zalraro.MainActivity;
import edu.zalraro.R;
import edu.zalraro.adapters.Photos.UOMAPhotosAdapter;
import edu.zalraro.application.UOMAPayloadCallback;
import edu.zalraro.helpers.UOMAApplication;
import edu.zalraro.models.Photos.UOMAPhoto;
import edu.zalraro.stores.UOMAPhotosStore;

import java.util.List;

public class UOMAPhotosFragment extends Fragment{

    private GridView _gridView;
    private UOMAPhotosAdapter _adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_uomaphoto_grid, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        final View rootView = this.getView();

        if(rootView != null) {

            //ImageLoader Init()
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(UOMAApplication.getAppContext());
            // Image loading runs below normal thread priority, keeps one decoded size per image in
            // memory, names disk-cache files by MD5 hash, caps the disk cache at 50 MiB, and
            // serves queued requests last-in first-out, so the most recently requested image loads
            // first.
            config.threadPriority(Thread.NORM_PRIORITY - 2);
            config.denyCacheImageMultipleSizesInMemory();
            config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
            config.tasksProcessingOrder(QueueProcessingType.LIFO);
            ImageLoader.getInstance().init(config.build());

            //Photos store - get photos
            final UOMAPhotosStore pStore = UOMAPhotosStore.sharedStore();
            pStore.getPhotosCollectionWithID("", new UOMAPayloadCallback<List<UOMAPhoto>>() {
                @Override
                public void completion(List<UOMAPhoto> items) {
                    // rootView is final so this callback, which may run after onStart returns, can
                    // still fill the grid.
                    loadData(rootView, items);
                }
            });
        }
    }

    /**
     * Looks the grid up again and replaces its adapter on each call, so a repeated load shows only
     * the latest list.
     */
    public void loadData(View rootView, List<UOMAPhoto> photos) {
        _gridView = (GridView)rootView.findViewById(R.id.photos_grid);
        _gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id)
            {
                doClickEvent(position);
            }
        });

        _adapter = new UOMAPhotosAdapter(UOMAApplication.getAppContext(), photos, true);
        _gridView.setAdapter(_adapter);
    }

    private void doClickEvent(int position){
        MainActivity mainActivity = (MainActivity) getActivity();
        // The title is changed before the fragment swap, so it already reads the gallery's title
        // when the gallery appears.
        mainActivity.setTitle("UO Photo");

        UOMAPhotoGalleryFragment galleryFragment = new UOMAPhotoGalleryFragment();
        Bundle data = new Bundle();
        data.putInt("startPosition", position);
        galleryFragment.setArguments(data);

        mainActivity.loadFragment(galleryFragment);
    }
}
