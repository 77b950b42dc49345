/*
 * Shows one business profile passed in as a Parcelable CompanyProfile under
 * "BuisinesDirectoryList". The company name becomes the toolbar title, each profile field fills a
 * text view, the logo loads when an image URL exists, and the gallery images feed a GalleryAdapter
 * in the recycler. The call layout dials the profile's mobile number with ACTION_CALL after
 * checking the CALL_PHONE permission, and asks permissionHelper to request it when it is missing.
 * When the extra is absent or null, no toolbar is set and every view keeps its layout defaults.
 */
package com.lorvarel.marathon.ResidentUser.Convineance.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.marathon.R;

import callbacks.Refreshable;
import app.ui.helper.PermissionHelper;
import app.home.adapter2.GalleryAdapter;
import app.society.profile.CompanyProfile;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Implementing Refreshable lets the activity be passed to the gallery adapter through onEvent.
 * refresh has an empty body, so such calls change nothing.
 */
public class RetailDetailsActivity extends AppCompatActivity implements Refreshable, View.OnClickListener {

    /*
    components views
     */
    public TextView companyNameText, addressText, personNameText, mobileText, landline1Text, landline2Text, interComeText,
            primaryEmailText, secondaryEmailText, webUrlText, categoryText, subCategoryText, offeringsText, descriptionText, profileText;

    public LinearLayout callButtonLayout;

    public ImageView companyImage;

    /*
    variables
     */
    public ProgressDialog pDialog;
    /**
     * Built with this activity. onClick reads its activity field for the first permission check,
     * while dialPhoneNumber checks against the activity itself.
     */
    public PermissionHelper permissionHelper;

    /**
     * Set only from the intent extra in onCreate; dialPhoneNumber reads it again for the mobile
     * number.
     */
    public CompanyProfile businessDirectory;
    public RecyclerView recyclerView;
    public GalleryAdapter directoryAdapter;

    /*
    on create
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_details);

        permissionHelper = new PermissionHelper(RetailDetailsActivity.this);

        companyNameText = (TextView) findViewById(R.id.buisnessComapnyName);
        addressText = (TextView) findViewById(R.id.mAdressDirectory);
        personNameText = (TextView) findViewById(R.id.mPersonName);
        mobileText = (TextView) findViewById(R.id.mPersonMobileNo);
        landline1Text = (TextView) findViewById(R.id.mPersonLandline1);
        landline2Text = (TextView) findViewById(R.id.mPersonLandline2);
        interComeText = (TextView) findViewById(R.id.mPersonInterCome);
        callButtonLayout =  findViewById(R.id.callByRtails);
        primaryEmailText = (TextView) findViewById(R.id.mPersonPrimaryEmail);
        secondaryEmailText = (TextView) findViewById(R.id.mPersonSecondaryEmail);
        webUrlText = (TextView) findViewById(R.id.mPersonWebUrl);
        categoryText = (TextView) findViewById(R.id.mPersonCategory);
        subCategoryText = (TextView) findViewById(R.id.mPersonSubCategory);
        offeringsText = (TextView) findViewById(R.id.mPersonOfferings);
        descriptionText = (TextView) findViewById(R.id.mPersonDescription);
        profileText = findViewById(R.id.mPersonProfile);
        companyImage = (ImageView) findViewById(R.id.imageCompany);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("PleaseWait..");
        recyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        callButtonLayout.setOnClickListener(this);

        if (getIntent().getExtras() != null) {
            // getParcelable returns null when the key is missing. The null check below handles
            // that by leaving the screen unfilled.
            businessDirectory = getIntent().getExtras().getParcelable("BuisinesDirectoryList");

            if (businessDirectory != null) {
                String businessName = businessDirectory.getCompanyName();

                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                // The company name serves both as the toolbar title and as the text of
                // companyNameText.
                getSupportActionBar().setTitle(businessName);

                companyNameText.setText(businessDirectory.getCompanyName());
                addressText.setText(businessDirectory.getAddress());
                personNameText.setText(businessDirectory.getContactName());
                mobileText.setText(businessDirectory.getMobile());
                landline1Text.setText(businessDirectory.getLandline1());
                landline2Text.setText(businessDirectory.getLandline2());
                interComeText.setText(businessDirectory.getExtension());
                primaryEmailText.setText(businessDirectory.getPrimaryEmail());
                secondaryEmailText.setText(businessDirectory.getSecondaryEmail());
                webUrlText.setText(businessDirectory.getWebsite());
                categoryText.setText(businessDirectory.getCategory());
                subCategoryText.setText(businessDirectory.getSubCategory());
                offeringsText.setText(businessDirectory.getKeyOffering());
                descriptionText.setText(businessDirectory.getDescription());
                profileText.setText(businessDirectory.getProfile());

                // Null and the empty string both count as no image, and the view is set to GONE so
                // it takes no space. Otherwise the view is made visible before the load starts.
                if (businessDirectory.getImage() != null && !businessDirectory.getImage().equals("")) {
                    companyImage.setVisibility(View.VISIBLE);

                    RequestCreator requestCreator = Picasso.get().load(businessDirectory.getImage());
                    requestCreator.fit();
                    // R.drawable.loading is supplied to the request before the last call names
                    // companyImage as its target.
                    requestCreator.placeholder(R.drawable.loading);
                    requestCreator.into(companyImage,  null);
                } else {
                    companyImage.setVisibility(View.GONE);
                }

                String galleryCount = "" + businessDirectory.getGalleryImages().size();

                // The adapter receives the profile's gallery image list together with getSupportFragmentManager(), and
                // then this activity as its listener.
                directoryAdapter = new GalleryAdapter(this, businessDirectory.getGalleryImages(), getSupportFragmentManager());
                directoryAdapter.onEvent(this);

                recyclerView.setAdapter(directoryAdapter);
            }
        }
    }

    /*
   handle back click from toolbar
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
    handle click
     */
    @Override
    public void onClick(View v) {
        // Only the call layout is wired to this listener in onCreate.
        if (v.getId() == R.id.callByRtails) {
            // On SDK levels above 21, the CALL_PHONE grant is checked first. If granted it dials;
            // otherwise permissionHelper asks for the permission and this click ends without
            // dialing, so the user must tap again once it is granted. At level 21 and below it
            // dials directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (ContextCompat.checkSelfPermission(permissionHelper.activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    dialPhoneNumber();
                } else {
                    permissionHelper.requestCallPhonePermission();
                }
            } else {
                dialPhoneNumber();
            }
        }
    }

    /*
    dialing mobile number
    */
    public final void dialPhoneNumber() {
        // A missing profile or a null or empty mobile number does nothing. Example: a mobile value of "12345" becomes
        // the URI "tel:12345".
        if (businessDirectory != null && businessDirectory.getMobile() != null && !businessDirectory.getMobile().isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessDirectory.getMobile()));
            // The permission is checked again right before the call, so every path returns without
            // dialing when CALL_PHONE is not granted.
            if (ContextCompat.checkSelfPermission(RetailDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
    }

    @Override
    public void refresh() {

    }
}
