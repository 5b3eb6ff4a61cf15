/*
 * Wraps the process-wide ImageLoader singleton: each constructor initialises it with a default
 * configuration if nothing has, then fixes the memory and disk caching options that every
 * displayImage call on this instance passes to the loader.
 */
package edu.zalraro.helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images into views asynchronously through the shared Universal Image Loader, which it
 * initialises if nothing has yet.
 */
public class UOMAImageManager {

    private DisplayImageOptions _options;

    public UOMAImageManager(Context context, boolean cacheInMemory) {
        // Disk caching defaults to off.
        this(context, cacheInMemory, false);
    }

    public UOMAImageManager(Context context, boolean cacheInMemory, boolean cacheOnDisk) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is shared, so only the first instance's context configures it and later
        // instances reuse that configuration.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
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
