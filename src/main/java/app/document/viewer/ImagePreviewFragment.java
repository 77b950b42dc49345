/*
 * Dialog that shows one image in a zoomable view stretched to the screen width. onCreate picks a
 * title-less style before the dialog exists, onCreateView loads the image from the fragment
 * arguments, and onStart resizes the window once the dialog's window is available. A local file
 * path under imagePathString takes priority over a URL under imageUrlString; with neither key, the
 * view stays empty.
 */
package app.document.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.network.ApiClient;

import androidx.fragment.app.DialogFragment;

import com.lorvarel.marathon.CommonFiles.utils.ZoomableImageView;
import com.lorvarel.marathon.R;

import com.android.volley.toolbox.ImageLoader;

public class ImagePreviewFragment extends DialogFragment implements View.OnClickListener{
    public ZoomableImageView displayImage;
    public ImageView closeButton;
    public String imagePath;

    public ImageLoader imageLoader;

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings while only the
        // width and height change.
        params.copyFrom(this.getDialog().getWindow().getAttributes());
        this.getDialog().getWindow().setBackgroundDrawable(null);
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        this.getDialog().getWindow().setAttributes(params);
        // Both touch-outside and back-key cancelling are turned off, so the close button is the
        // user's way to leave the dialog.
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_show_image_dialog, container, false);
        displayImage = (ZoomableImageView) root.findViewById(R.id.displayimage);
        closeButton = (ImageView) root.findViewById(R.id.mClose);
        // The image loader comes from the ApiClient singleton and is used only in the URL case.
        imageLoader = ApiClient.getInstance(this.getActivity()).getImageLoader();

        if (this.getArguments() != null) {
            if (this.getArguments().containsKey("imagePathString")) {
                imagePath = this.getArguments().getString("imagePathString");

                // decodeFile returns null for a missing or undecodable file, which leaves the view
                // without an image.
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                displayImage.setImageBitmap(myBitmap);
            } else if (this.getArguments().containsKey("imageUrlString")) {
                imagePath = this.getArguments().getString("imageUrlString");

                // The loading drawable is shown until the network image arrives.
                displayImage.setDefaultImageResId(R.drawable.loading);
                displayImage.setImageUrl(imagePath, imageLoader);
            }
        }
        closeButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onClick(View view) {
    this.getDialog().dismiss();
    }
}
