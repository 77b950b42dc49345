/*
 * The super argument is the maximum heap in KiB divided by eight, e.g. 262144 KiB gives 32768, and
 * sizeOf() weighs each Bitmap in KiB as row bytes times height over 1024.
 */
package app.network;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapLruCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return ((bitmap.getRowBytes() * bitmap.getHeight()) / 1024);
    }


    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
