// Stand-in for xUtils 2 BitmapUtils: hands image display on to Universal Image Loader (initialised by the
// application); written for this project.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

public class BitmapUtils {
    private int loadFailedImage;

    public BitmapUtils(Context context) {
    }

    /** The image shown when loading fails or the uri is empty. */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /** Shows the image at uri in the ImageView; a local file path is handed on as its file:// uri. */
    public void display(ImageView container, String uri) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(loadFailedImage)
                .showImageForEmptyUri(loadFailedImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(uri != null && uri.startsWith("/") ? Scheme.FILE.wrap(uri) : uri, container,
                options);
    }
}
