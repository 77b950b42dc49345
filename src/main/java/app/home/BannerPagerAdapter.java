/*
 * Pager adapter that shows one banner_item page per BannerImage and loads each banner's URL into
 * the page's ImageView with Picasso. ViewPager calls instantiateItem to build and attach a page
 * and destroyItem to detach it. The page's root view itself is returned as the key object. When
 * clickable is set, tapping the first banner opens the contact list activity.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.lorvarel.marathon.CommonFiles.Contact.activity.MainContactListActivity;
import com.lorvarel.marathon.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import app.banner.image.BannerImage;

public class BannerPagerAdapter extends PagerAdapter {
    public Context context;
    public boolean clickable;
    public ArrayList<BannerImage> banners;
    public LayoutInflater inflater;

    public BannerPagerAdapter(Context context, ArrayList<BannerImage> bannerImages, boolean clickable, String bannerType) {
        this.context = context;
        this.clickable = clickable;
        this.banners = bannerImages;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the root view returned from instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.banner_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.bannerImageView);
        // set the image URL for the ImageView
        RequestCreator requestCreator = Picasso.get().load(banners.get(position).getUrl());
        // The loading drawable shows until the download finishes, and fit() scales the image to
        // the ImageView's measured size.
        requestCreator.placeholder(R.drawable.loading);
        requestCreator.fit();
        requestCreator.into(imageView, null);
        container.addView(itemView);
        // If the image is to be clickable
        if (clickable) {
            // The position is kept in the tag so the listener can tell which banner was tapped.
            // Only position 0 starts an activity; taps on other positions do nothing.
            imageView.setTag(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((int) view.getTag() == 0) {
                        Intent intent = new Intent(context, MainContactListActivity.class);
                        // NEW_TASK is set because context need not be an Activity, and starting an
                        // activity from a non-Activity context requires this flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects banner_item's root to be a LinearLayout; any other root type would
        // throw ClassCastException here.
        container.removeView((LinearLayout) object);
    }
}
