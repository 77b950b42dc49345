package com.lorvarel.marathon.BottomTab.Account.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import b.b.k.n;
import b.m.a.s;

import com.lorvarel.marathon.R;

import app.family.detail.SocietyDetailFragment;

public class AddNewSocietyActivity extends n
{
    public String screenTag = "AddNewSocietyActivity";

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_society);
        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        n().c(true);
        n().d(true);
        n().a("Add Society");
        LinearLayout linearLayoutSociety = findViewById(R.id.societyContainer);
        SocietyDetailFragment mSocietyDetailFragment = new SocietyDetailFragment();
        mSocietyDetailFragment.startMode = 0;
        mSocietyDetailFragment.sourceScreen = screenTag;
        s fragmentTransaction = i().a();
        fragmentTransaction.a(R.id.societyContainer, mSocietyDetailFragment);
        fragmentTransaction.a();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                f.a();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
