/*
 * Pages through banner images, loading each one from its original URL with Picasso into an
 * inflated banner_item view. When the banner type is not "crm" and clicks are enabled, each image
 * keeps its position as a view tag. A click on a banner whose type id matches the single handled
 * case opens HomeActivity, passing an offers type id, the raw type id and a taxon id as extras.
 * The banner list and context are held as given, so the list must not shrink while the pager is
 * showing it.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.banner.model.Banner;

import java.util.ArrayList;

public class BannerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<Banner> banners;
    /**
     * Compared with "crm" on every page creation, so it must not be null.
     */
    public final String bannerType;
    /**
     * Only matters when bannerType is not "crm"; a "crm" banner never gets a click listener,
     * whatever this flag says.
     */
    public boolean clickEnabled;

    public BannerPagerAdapter(Context context, ArrayList<Banner> banners, boolean clickEnabled, String bannerType) {
        this.context = context;
        this.bannerType = bannerType;
        this.clickEnabled = clickEnabled;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.banner_item, container, false);
        ImageView bannerImageView = view.findViewById(R.id.bannerImageView);
        String imageUrl = banners.get(position).originalUrl;
        // Picasso loads asynchronously and shows the loading drawable until the image arrives;
        // fit() scales it to the ImageView's laid-out size.
        RequestCreator requestCreator = Picasso.get().load(imageUrl);
        requestCreator.placeholder(R.drawable.loading);
        requestCreator.fit();
        requestCreator.into(bannerImageView, null);
        // The row was inflated with attachToRoot false, so it must be added to the container by
        // hand.
        container.addView(view);
        if (!bannerType.equals("crm")) {
            if (clickEnabled) {
                // The position is stored on the view so the shared listener code can find its
                // banner when clicked.
                bannerImageView.setTag(position);
                bannerImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int bannerPos = (Integer) v.getTag();
                        // Only banners of this type open the home screen
                        switch (banners.get(bannerPos).bannerTypeId) {
                            case 103856:
                                Intent intent = new Intent(context, HomeActivity.class);
                                int OtypeId = banners.get(bannerPos).bannerTypeId;
                                // Map the banner type to the offers type id passed to the home screen
                                switch (OtypeId) {
                                    case 33:
                                        OtypeId = 8;
                                        break;
                                    case 31:
                                        OtypeId = 7;
                                        break;
                                    case 28:
                                        OtypeId = 6;
                                        break;
                                    case 18:
                                        OtypeId = 2;
                                        break;
                                    case 10:
                                        OtypeId = 5;
                                        break;
                                    case 8:
                                        OtypeId = 4;
                                        break;
                                    case 6:
                                        OtypeId = 1;
                                        break;
                                    case 2:
                                        OtypeId = 0;
                                        break;
                                    case 1:
                                        OtypeId = 3;
                                        break;
                                    default:
                                        OtypeId = 666;
                                        break;
                                }

                                // offersOtypeId carries the value from the switch above, while
                                // otype_id carries the unmapped banner type id.
                                intent.putExtra("offersOtypeId", OtypeId);
                                intent.putExtra("otype_id", banners.get(bannerPos).bannerTypeId);
                                // A taxonId of 0 is treated as absent, and the banner type id is
                                // sent in its place.
                                if (banners.get(bannerPos).taxonId != 0) {
                                    intent.putExtra("taxon_id", banners.get(bannerPos).taxonId);
                                } else {
                                    intent.putExtra("taxon_id", banners.get(bannerPos).bannerTypeId);
                                }
                                // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP
                                // reuses an existing HomeActivity and finishes any activities
                                // above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                                break;
                        }
                    }
                });
            }
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view made by instantiateItem; the cast needs banner_item's root to be a
        // LinearLayout, or a ClassCastException is thrown.
        container.removeView((LinearLayout) object);
    }
}
