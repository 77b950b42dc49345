package com.lorvarel.marathon.BottomTab.Account.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import b.b.k.n;
import b.m.a.s;

import com.lorvarel.marathon.R;

import app.family.detail.SocietyDetailFragment;

public class OnBoardActivity extends n
{
    public String screenTag = "OnBoardActivity";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        if (savedInstanceState == null)
        {
            SocietyDetailFragment societyDetailFragment = new SocietyDetailFragment();
            societyDetailFragment.startMode = 0;
            societyDetailFragment.sourceScreen = screenTag;
            s fragmentTransaction = i().a();
            fragmentTransaction.a(R.id.mOnBoardContainer, societyDetailFragment);
            fragmentTransaction.a();
        }
    }
}
