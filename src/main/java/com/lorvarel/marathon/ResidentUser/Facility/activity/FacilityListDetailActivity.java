/*
 * Shows one facility passed in through the launching intent's "data" extra. It fills in the name,
 * time, type, capacity, deposit, duration and description, and pages through the facility's
 * attached document images above a row of indicator dots. The inner adapter builds each page from
 * a document URL and opens a preview dialog for it. onPageSelected keeps the dots in step with the
 * pager, using the pageCount and dotImages that onCreate set up. Policy and terms buttons act as
 * tabs that swap the text in one shared description view, booking passes the same facility on to
 * CreateFacilityActivity, and both the toolbar home item and back go to MySocietyActivity.
 */
package com.lorvarel.marathon.ResidentUser.Facility.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.document.viewer.ImagePreviewFragment;
import app.facility.model.Document;
import app.facility.model.Facility;
import facility.create.DocumentClickListener;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class FacilityListDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Set only when the launching intent has extras; onClick reads it for every button, so clicks
     * assume it was loaded in onCreate.
     */
    public Facility facility;
    public ViewPager viewPager;
    /**
     * Number of document pages and dots; stays 0 when there are no documents, which onPageSelected
     * checks before touching dotImages.
     */
    public int pageCount;
    public LinearLayout dotsLayout;

    public TextView imageCountText;
    public TextView nameText;
    public TextView timeText;
    public TextView typeText;
    public LinearLayout personView;
    public LinearLayout refundableView;
    public LinearLayout daysView;
    public TextView personCountText;
    public TextView refundableCountText;
    public TextView daysCountText;
    public TextView daysLabelText;
    public TextView aboutText;
    public TextView policyButton;
    public TextView rulesButton;
    public TextView termsButton;
    public TextView descriptionText;
    public TextView bookButton;
    public ImageView attachmentImage;
    /**
     * One indicator per document page, indexed by pager position; stays null when the facility has
     * no documents.
     */
    public ImageView[] dotImages;
    public ImageView cameraImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_list_detail);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Facility Detail");


        viewPager = (ViewPager) findViewById(R.id.mFacilityMainScreen);

        imageCountText = (TextView) findViewById(R.id.mImgFacilityCount);
        nameText = (TextView)findViewById(R.id.mFaciltiyName);
        timeText = (TextView)findViewById(R.id.mFacilityTime);
        typeText = (TextView)findViewById(R.id.mFacilityType);
        personView = (LinearLayout)findViewById(R.id.mFacilityPersonView);
        refundableView = (LinearLayout)findViewById(R.id.mFacilityRefundableView);
        daysView = (LinearLayout)findViewById(R.id.mFacilityDaysView);
        personCountText = (TextView)findViewById(R.id.mFacilitPersonCount);
        refundableCountText = (TextView)findViewById(R.id.mFacilitRefundableCount);
        daysCountText = (TextView)findViewById(R.id.mFacilitDaysView);
        daysLabelText = (TextView)findViewById(R.id.mFacilitDaysText);
        aboutText = (TextView)findViewById(R.id.mFacilityAboutText);
        TextView aboutHallDescription = (TextView)findViewById(R.id.mFacilityAboutHallDescription);
        policyButton = (TextView)findViewById(R.id.mFacilityCancelletionPolicy);
        rulesButton = (TextView)findViewById(R.id.mFacilityCancelletionRules);
        termsButton = (TextView)findViewById(R.id.mFacilityTermsCondition);
        descriptionText = (TextView)findViewById(R.id.mTxtDescription);
        descriptionText = (TextView)findViewById(R.id.mTxtDescription);
        bookButton = (TextView)findViewById(R.id.mFacilityBook);
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressbar);

        attachmentImage = (ImageView)findViewById(R.id.mImageAttachment);
        cameraImage = (ImageView)findViewById(R.id.imgCamera);
        dotsLayout = (LinearLayout)findViewById(R.id.viewPagerCountDots);


        // All four buttons share one handler, which tells them apart by view id.
        policyButton.setOnClickListener(this);
        rulesButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        bookButton.setOnClickListener(this);


        // All the filling below needs the extras; without them the views keep their layout
        // defaults and facility stays null.
        if(getIntent().getExtras()!=null)
        {
            facility = getIntent().getExtras().getParcelable("data");
            nameText.setText(facility.getFacilityName());

            timeText.setText(facility.getTimings());
            // Assumes the facility has a type, since toUpperCase is called on it directly.
            typeText.setText(facility.getFacilityType().toUpperCase());

            // A zero capacity hides the whole row rather than showing "0".
            if(facility.getMaxPeople()!=0)  {
                personCountText.setText(""+facility.getMaxPeople());
            }
            else{
                personView.setVisibility(View.GONE);
            }
            // The float is appended as text, so a deposit of 500 shows as the rupee symbol, a
            // space and "500.0".
            if (facility.getDeposit() != 0.0f){
                refundableCountText.setText(getString(R.string.rupees_symbol)+" "+facility.getDeposit());
            }else {
                refundableView.setVisibility(View.GONE);
            }
            // The policy text is the default content of the description view; null or empty shows
            // "No data", the same check onClick repeats for the policy tab.
            if (facility.getCancellationPolicy() != null && !facility.getCancellationPolicy().equals("")) {
                descriptionText.setText("" + facility.getCancellationPolicy());
            } else {
                descriptionText.setText("No data");
            }

            // A single set unit is shown on its own; several are shown together as Day:Hour:Min
            int nonZeroCount=0;
            int dayCount=0;
            int hourCount=0;
            int minCount=0;

            // Each non-zero unit overwrites both the count and the label, so when only one unit is
            // set its own value stays; for example, only 3 hours gives "3" and "Hours".
            if(facility.getAdvanceBookDhm().getDays()!=0)  {
                dayCount = facility.getAdvanceBookDhm().getDays();
                nonZeroCount++;
                daysCountText.setText(""+dayCount);
                daysLabelText.setText("Days");
            }
            if(facility.getAdvanceBookDhm().getHours()!=0)  {
                hourCount = facility.getAdvanceBookDhm().getHours();
                nonZeroCount++;
                daysCountText.setText(""+hourCount);
                daysLabelText.setText("Hours");
            }
            if(facility.getAdvanceBookDhm().getMinutes()!=0)  {
                minCount = facility.getAdvanceBookDhm().getMinutes();
                nonZeroCount++;
                daysLabelText.setText("Mins");
                daysCountText.setText(""+minCount);
            }
            // With two or more units set, the combined form prints all three counters, zeros
            // included: 1 day and 30 minutes gives "1:0:30".
            if(nonZeroCount>1) {
                daysCountText.setText(""+dayCount+":"+hourCount+":"+minCount);
                daysLabelText.setText("Day:Hour:Min");
            }
            else if(nonZeroCount==0) {
                daysView.setVisibility(View.GONE);
            }
            aboutText.setText(facility.getDescription());

            // A non-empty document list swaps the static attachment image for the pager and its
            // dots.
            if (facility.getDocuments().size() != 0) {
                dotsLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                attachmentImage.setVisibility(View.GONE);

                DocumentAdapter adapter = new DocumentAdapter(this, facility.getDocuments());
                viewPager.setAdapter(adapter);
                // This activity listens for page changes so it can move the highlighted dot.
                viewPager.addOnPageChangeListener(this);
                adapter.notifyDataSetChanged();
                // Old dots are cleared before new ones are added, so the row holds exactly one dot
                // per document.
                dotsLayout.removeAllViews();

                imageCountText.setText("" + facility.getDocuments().size());
                pageCount = facility.getDocuments().size();
                dotImages = new ImageView[pageCount];

                for (int i = 0; i < pageCount; i++) {
                    dotImages[i] = new ImageView(this);
                    dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
                    // Each dot is 15 pixels wide with 1 pixel margins on either side.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(1, 0, 1, 0);
                    dotsLayout.addView(dotImages[i], params);
                }

                // The pager starts at position 0, so the first dot starts highlighted; this branch
                // only runs with at least one document, so index 0 exists.
                dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));

            } else {
                // Without documents, only the placeholder attachment image shows, and the image
                // count and camera icon are hidden.
                dotsLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                attachmentImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.GONE);
                cameraImage.setVisibility(View.GONE);
            }

        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // dotImages is only created when there are documents, so no dots are touched when
        // pageCount is 0.
        if (pageCount == 0) {
        } else {
            // Every dot is reset before the selected one is marked, so exactly one bullet shows;
            // moving to position 2 of 4 gives circle, circle, bullet, circle.
            for (int i = 0; i < pageCount; i++) {
                dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotImages[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same route as the back key.
            case android.R.id.home:
                onBackPressed();
                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the home item as handled.
        return true;
    }


    /**
     * Builds one page per document, each an inflated layout whose image is loaded from the
     * document's URL.
     */
    public class DocumentAdapter extends PagerAdapter {


        public final ArrayList<Document> images;
        public final Context context;
        public final LayoutInflater inflater;

        /**
         * Keeps the caller's list reference; getCount and the page builders read it by position.
         */
        public DocumentAdapter(Context context, ArrayList eventDocuments) {
            this.images = eventDocuments;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the inflated view itself, which instantiateItem returns,
            // so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added to the container by hand below, as the pager
            // expects before the page is returned.
            View imageLayout = inflater.inflate(R.layout.adapter_image_layout, container, false);

            ImageView facilityImage = (ImageView) imageLayout.findViewById(R.id.mImageEdit);

            String img_url = images.get(position).getDocument();
            Uri uri = Uri.parse(img_url);
            RequestCreator request = Picasso.get().load(img_url);
            request.fit();
            request.placeholder(R.drawable.loading);
            request.into(facilityImage, null);

            container.addView(imageLayout);

            // The image's tag carries its page index, and the click listener is given this
            // adapter.
            facilityImage.setTag(position);
            facilityImage.setOnClickListener(new DocumentClickListener(this));
            return imageLayout;
        }

        /**
         * Opens the preview for the document at the given position, passing its URL under
         * "imageUrlString".
         */
        public final void showPreviewDialog(int position) {
            ImagePreviewFragment newFragment = new ImagePreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("imageUrlString", images.get(position).getDocument());
            newFragment.setArguments(bundle);
            newFragment.show(getSupportFragmentManager(), "PreviewDialog");
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cast assumes the root of adapter_image_layout is a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Back always opens MySocietyActivity with position 0 and the "My Club" module, rather than
     * returning to whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, MySocietyActivity.class);
        // CLEAR_TOP removes any activities above MySocietyActivity if it is already in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("crmItemPosition", 0);
        i.putExtra("crmItemPosition_child", 0);
        i.putExtra("moduleName", "My Club");
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
            // Policy and terms behave as two tabs: the pressed one turns black with white text,
            // the other goes back to white with black text, and the shared description view shows
            // the matching text or "No data".
            switch (v.getId())
            {
                case R.id.mFacilityCancelletionPolicy:
                    policyButton.setBackgroundColor(getResources().getColor(R.color.black));
                    policyButton.setTextColor(getResources().getColor(R.color.white));
                    termsButton.setBackgroundColor(getResources().getColor(R.color.white));
                    termsButton.setTextColor(getResources().getColor(R.color.black));
                    if (facility.getCancellationPolicy() != null && !facility.getCancellationPolicy().equals("")) {
                        descriptionText.setText("" + facility.getCancellationPolicy());
                    } else {
                        descriptionText.setText("No data");
                    }
                    break;
                case R.id.mFacilityCancelletionRules:
                    // Rules only empties the description text; it does not change either tab's
                    // colours.
                    descriptionText.setText("");
                    break;
                case R.id.mFacilityTermsCondition:
                    termsButton.setBackgroundColor(getResources().getColor(R.color.black));
                    termsButton.setTextColor(getResources().getColor(R.color.white));
                    policyButton.setBackgroundColor(getResources().getColor(R.color.white));
                    policyButton.setTextColor(getResources().getColor(R.color.black));
                    if (facility.getTerms() != null && !facility.getTerms().equals("")) {
                        descriptionText.setText("" + facility.getTerms());
                    } else {
                        descriptionText.setText("No data");
                    }
                    break;
                case R.id.mFacilityBook:
                    // Hands the same parcelable facility on under the "data" key that this screen
                    // also reads.
                    Intent intent = new Intent(FacilityListDetailActivity.this,CreateFacilityActivity.class);
                    intent.putExtra("data", facility);
                    startActivity(intent);
                    break;
            }
    }

}
