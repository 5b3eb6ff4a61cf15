package edu.zalraro.helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Loads images into views asynchronously through the shared Universal Image Loader, which it
 * initialises (as the Photos screen does) if nothing has yet.
 */
public class UOMAImageManager {

    private DisplayImageOptions _options;

    public UOMAImageManager(Context context, boolean cacheInMemory) {
        this(context, cacheInMemory, false);
    }

    public UOMAImageManager(Context context, boolean cacheInMemory, boolean cacheOnDisk) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build());
        }

        _options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }

    public void displayImage(String url, Activity activity, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, _options);
    }
}
