/*
 * Shows one residence record read-only. It takes a parcelable list of UserFlat and a position from
 * the launching intent, then fills text fields and ownership radio buttons for that entry. An
 * entry whose residence type is "society" shows society, block, flat, intercom and landline
 * fields. Any other type hides the intercom and society sections and fills city, state, postcode,
 * phone and address lines from the entry's own address. Missing parts show the no_data_error
 * string, and the close button and back both finish the activity.
 */
package com.lorvarel.marathon.BottomTab.Account.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.marathon.R;

import app.model.user.UserFlat;

import java.util.ArrayList;

public class MySocietyDetailActivity extends AppCompatActivity
{

    public TextView cityText
            , pinCodeText
            , typeText
            , stateText
            , nameText
            , blockText
            , flatNumberText
            , address1Text
            , address2Text
            , intercomText
            , landlineText
            , closeButton;
    public LinearLayout intercomLayout, societyLayout;
    public RadioButton ownerRadio, tenantRadio;
    /**
     * Both this and societyList are filled from the intent in populateSocietyDetails; position
     * picks the entry and has to be a valid index into the list.
     */
    public int position;
    public ArrayList<UserFlat> societyList;

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Society Detail");
        cityText = findViewById(R.id.mEditTextSocietyCity);
        pinCodeText = findViewById(R.id.mEditTextSocietyPinCode);
        stateText = findViewById(R.id.mSpinnerSocietyState);
        typeText = findViewById(R.id.mSpinnerSocietyType);
        nameText = findViewById(R.id.mEditTextSocietyName);
        blockText = findViewById(R.id.mEditTextSocietyBlock);
        flatNumberText = findViewById(R.id.mEditTextSocietyFlatNumber);
        address1Text = findViewById(R.id.mEditTextSocietyAddress1);
        address2Text = findViewById(R.id.mEditTextSocietyAddress2);
        intercomText = findViewById(R.id.mEditTextSocietyIntercom);
        landlineText = findViewById(R.id.mEditTextLandlineNumber);
        intercomLayout = findViewById(R.id.mLinearLayoutIntercome);
        societyLayout = findViewById(R.id.linearLayoutSociety);
        closeButton = findViewById(R.id.mButtonSocietyDetailClose);
        ownerRadio = findViewById(R.id.mRadioOwner);
        tenantRadio = findViewById(R.id.mRadioTenant);
        // Passing null keeps the current typeface family and applies the normal style, so these
        // two fields draw without bold or italic.
        typeText.setTypeface(null, Typeface.NORMAL);
        stateText.setTypeface(null, Typeface.NORMAL);
        // Runs after every view lookup above, since it writes into those fields and attaches the
        // close listener.
        populateSocietyDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void populateSocietyDetails()
    {
        // Without extras nothing is filled and the layout's own texts stay.
        if (getIntent().getExtras() != null)
        {
            // The list and the position arrive together; for example, a list of three entries with
            // position 2 shows the third entry.
            societyList = getIntent().getParcelableArrayListExtra("userSocietyArrayList");
            position = getIntent().getExtras().getInt("position");
            // An empty list leaves every field untouched.
            if (societyList.size() > 0)
            {
                // The comparison ignores case, so "Society" and "SOCIETY" both take this branch;
                // any other residence type takes the address branch below.
                if (societyList.get(position).getResidenceType().equalsIgnoreCase("society"))
                {
                    intercomLayout.setVisibility(View.VISIBLE);
                    societyLayout.setVisibility(View.VISIBLE);

                    // Without a society object, all four of these fields show the no_data_error
                    // text instead.
                    if (societyList.get(position).getSociety() != null)
                    {
                        cityText.setText(societyList.get(position).getSociety().getCity());
                        try
                        {
                            // Concatenating with the empty string turns the postcode into text
                            // whatever its type; the catch logs any exception from the getter
                            // chain and leaves the field as it was.
                            pinCodeText.setText("" + societyList.get(position).getSociety().getPostcode());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        String state = societyList.get(position).getSociety().getState();
                        stateText.setText(state);

                        nameText.setText(societyList.get(position).getSociety().getBuildingName());
                    } else
                    {
                        cityText.setText(getResources().getString(R.string.no_data_error));
                        pinCodeText.setText(getResources().getString(R.string.no_data_error));
                        stateText.setText(getResources().getString(R.string.no_data_error));
                        nameText.setText(getResources().getString(R.string.no_data_error));
                    }

                    // The flat value decides whether block, flat number, type, intercom, landline
                    // and ownership are filled. When it is null, only block and flat number get
                    // the placeholder, and the others keep their layout text.
                    if (societyList.get(position).getFlat() != null)
                    {
                        blockText.setText(societyList.get(position).getBlock());
                        flatNumberText.setText(societyList.get(position).getFlat());
                        typeText.setText(societyList.get(position).getResidenceType());
                        intercomText.setText("" + societyList.get(position).getIntercom());
                        // A null landline is skipped, leaving whatever the field already showed.
                        if (societyList.get(position).getLandline() != null)
                        {
                            String landline = societyList.get(position).getLandline();
                            landlineText.setText(landline);
                        }
                        // Only the radio matching the stored value is enabled and checked,
                        // compared without case. For example, "Tenant" enables and checks
                        // tenantRadio and leaves ownerRadio as laid out. A value other than owner
                        // or tenant changes neither.
                        if (societyList.get(position).getOwnership() != null)
                        {
                            if (societyList.get(position).getOwnership().equalsIgnoreCase("owner"))
                            {
                                ownerRadio.setEnabled(true);
                                ownerRadio.setChecked(true);
                            } else
                            {
                                if (societyList.get(position).getOwnership().equalsIgnoreCase("tenant"))
                                {
                                    tenantRadio.setEnabled(true);
                                    tenantRadio.setChecked(true);
                                }
                            }
                        }
                    } else
                    {
                        blockText.setText(getResources().getString(R.string.no_data_error));
                        flatNumberText.setText(getResources().getString(R.string.no_data_error));
                    }

                    // Repeats the society null check from above to fill the address lines in a
                    // separate step after the flat fields.
                    if (societyList.get(position).getSociety() != null)
                    {
                        address1Text.setText(societyList.get(position).getSociety().getAddress1());
                        address2Text.setText(societyList.get(position).getSociety().getAddress2());
                    } else
                    {
                        address1Text.setText(getResources().getString(R.string.no_data_error));
                        address2Text.setText(getResources().getString(R.string.no_data_error));
                    }
                } else
                {
                    // GONE takes the intercom and society sections out of the layout entirely, so
                    // the remaining fields close up rather than leaving blank space.
                    intercomLayout.setVisibility(View.GONE);
                    societyLayout.setVisibility(View.GONE);

                    if (societyList.size() > 0)
                    {
                        typeText.setText(societyList.get(position).getResidenceType());

                        // In this branch the landline comes from the address phone and gets the
                        // placeholder when there is no address.
                        if (societyList.get(position).getAddress() != null)
                        {
                            cityText.setText(societyList.get(position).getAddress().getCity());
                            try
                            {
                                pinCodeText.setText("" + societyList.get(position).getAddress().getZipcode());
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // Reads the state's name from a nested state object, where the society
                            // branch reads a state string directly.
                            stateText.setText(societyList.get(position).getAddress().getState().getName());
                            String landline = societyList.get(position).getAddress().getPhone();
                            landlineText.setText(landline);
                        } else
                        {
                            cityText.setText(getResources().getString(R.string.no_data_error));
                            pinCodeText.setText(getResources().getString(R.string.no_data_error));
                            stateText.setText(getResources().getString(R.string.no_data_error));
                            landlineText.setText(getResources().getString(R.string.no_data_error));
                        }

                        if (societyList.get(position).getAddress() != null)
                        {
                            address1Text.setText(societyList.get(position).getAddress().getAddress1());
                            address2Text.setText(societyList.get(position).getAddress().getAddress2());
                        } else
                        {
                            address1Text.setText(getResources().getString(R.string.no_data_error));
                            address2Text.setText(getResources().getString(R.string.no_data_error));
                        }

                        if (societyList.get(position).getOwnership() != null)
                        {
                            if (societyList.get(position).getOwnership().equalsIgnoreCase("owner"))
                            {
                                ownerRadio.setEnabled(true);
                                ownerRadio.setChecked(true);
                            } else
                            {
                                if (societyList.get(position).getOwnership().equalsIgnoreCase("tenant"))
                                {
                                    tenantRadio.setEnabled(true);
                                    tenantRadio.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Attached outside the extras check, so the close button finishes the screen whether or
        // not any data was shown.
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MySocietyDetailActivity.this.finish();
            }
        });
    }
}
