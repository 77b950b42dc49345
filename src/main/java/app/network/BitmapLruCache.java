/*
 * The super argument is the maximum heap in KiB divided by eight, e.g. 262144 KiB gives 32768, and
 * c() weighs each Bitmap in KiB as row bytes times height over 1024.
 */
package app.network;

import android.graphics.Bitmap;

import b.f.f_2;

import d.a.b.w.j;

public class BitmapLruCache extends f_2 implements j.c_2 {
    public BitmapLruCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }
    @Override
    public int c(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        return ((bitmap.getRowBytes() * bitmap.getHeight()) / 1024);
    }

}
