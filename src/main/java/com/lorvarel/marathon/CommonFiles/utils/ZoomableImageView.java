package com.lorvarel.marathon.CommonFiles.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Image view of the image viewers (ShowImage, ImagePreviewFragment, DocumentImageDialog). Callers use it as a
 * Volley NetworkImageView: setImageUrl(url, imageLoader), setDefaultImageResId and setImageBitmap.
 */
public class ZoomableImageView extends NetworkImageView {

    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
