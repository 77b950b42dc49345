/*
 * Full-screen viewer that puts one image into a ZoomableImageView, with the image source taken
 * from the launching intent's extras. onCreate sets the layout and a toolbar with an empty title.
 * It then uses the first source it finds: a local file path decoded with BitmapFactory, a URL
 * handed to the shared image loader, or a Bitmap passed as a parcelable. A view click and the
 * toolbar home item both call the same onBackPressed().
 */
package com.lorvarel.marathon.CommonFiles.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.marathon.R;

import app.network.ApiClient;

import com.android.volley.toolbox.ImageLoader;

/**
 * This Screen is used to full screen view of passed imageURL
 */

public class ShowImage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds whichever of the file path or the URL was used, and stays null when the image came in
     * as a Bitmap.
     */
    public String imagePath;

    /**
     * Null when BitmapFactory cannot decode the file, and in that case the view is given a null
     * bitmap.
     */
    public Bitmap bitmap;

    public Bundle extras;

    // ImageLoader class instance
    public ImageLoader imageLoader;

    public ZoomableImageView imageView;

    /**
     * Method to setup toolbar GUI.
     *
     * @param title title to set on toolbar
     */
    public void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_transprent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Method to setup GUI.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        imageView = findViewById(R.id.displayimage);

        // Taken from the ApiClient singleton before the extras are read, because the URL branch
        // needs it.
        imageLoader = ApiClient.getInstance(this).getImageLoader();
        setupToolbar("");
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            // Keys are tested in this order, so if several are present only the first one is used;
            // with none of them the view stays empty.
            if (extras.containsKey("imagePathString")) {
                imagePath = extras.getString("imagePathString");
                bitmap = BitmapFactory.decodeFile(imagePath);
                imageView.setImageBitmap(bitmap);
            } else if (extras.containsKey("imageUrlString")) {
                imagePath = extras.getString("imageUrlString");
                new StringBuilder("").append(imagePath).toString();
                // The loading drawable is assigned before the call that receives the URL and the
                // loader.
                imageView.setDefaultImageResId(R.drawable.loading);
                imageView.setImageUrl(imagePath, imageLoader);
            } else if (extras.containsKey("bitmap")) {
                bitmap = extras.getParcelable("bitmap");
                imageView.setImageBitmap(bitmap);
            }
        }


    }

    /**
     * Method to handle show image click.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * Method to handle all clicks from options menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
