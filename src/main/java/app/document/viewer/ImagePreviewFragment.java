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

import b.m.a.c_2;

import com.lorvarel.marathon.CommonFiles.utils.ZoomableImageView;
import com.lorvarel.marathon.R;

import d.a.b.w.j;

public class ImagePreviewFragment extends c_2 implements View.OnClickListener{
    public ZoomableImageView displayImage;
    public ImageView closeButton;
    public String imagePath;

    public j imageLoader;

    @Override
    public void H() {
        super.H();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.f0_2.getWindow().getAttributes());
        this.f0_2.getWindow().setBackgroundDrawable(null);
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        this.f0_2.getWindow().setAttributes(params);
        this.f0_2.setCanceledOnTouchOutside(false);
        this.f0_2.setCancelable(false);

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_show_image_dialog, container, false);
        displayImage = (ZoomableImageView) root.findViewById(R.id.displayimage);
        closeButton = (ImageView) root.findViewById(R.id.mClose);
        imageLoader = ApiClient.getInstance(this.i()).getImageLoader();

        if (this.g != null) {
            if (this.g.containsKey("imagePathString")) {
                imagePath = this.g.getString("imagePathString");

                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                displayImage.setImageBitmap(myBitmap);
            } else if (this.g.containsKey("imageUrlString")) {
                imagePath = this.g.getString("imageUrlString");

                displayImage.setDefaultImageResId(R.drawable.loading);
                displayImage.setImageUrl(imagePath, imageLoader);
            }
        }
        closeButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        this.a(1, 0);
    }

    @Override
    public void onClick(View view) {
    this.f0_2.dismiss();
    }
}
