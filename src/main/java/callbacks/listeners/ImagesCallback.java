/*
 * Delivers a batch of loaded bitmaps together with a list of string-keyed maps.
 */
package callbacks.listeners;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Map;

public interface ImagesCallback {
    void onImagesLoaded(ArrayList<Bitmap> bitmaps, ArrayList<Map<String, String>> maps);
}
