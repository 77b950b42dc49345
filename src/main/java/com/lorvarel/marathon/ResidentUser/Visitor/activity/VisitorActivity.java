/*
 * Hosts the visitor screens in gatekeeperContainer, starting with VisitorCornerFragment. Back and
 * the toolbar home button both return to CRMActivity and finish this activity, except that back,
 * while VisitorExpectedDetailFragment fills the container, only dismisses that fragment's dialog.
 */
package com.lorvarel.marathon.ResidentUser.Visitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.R;

import app.gatekeeper.visitor.VisitorExpectedDetailFragment;
import app.profile.edit.VisitorCornerFragment;

public class VisitorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_visitor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.visitor);
        getSupportFragmentManager();
        VisitorCornerFragment visitorCornerFragment = new VisitorCornerFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.gatekeeperContainer, visitorCornerFragment, null);
        fragmentTransaction.commit();

    }

    @Override
    public void onBackPressed() {
        // Checks whichever fragment currently fills the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.gatekeeperContainer);
        if (fragment instanceof VisitorExpectedDetailFragment) {
            VisitorExpectedDetailFragment visitorExpectedDetailFragment = (VisitorExpectedDetailFragment) fragment;
            // Back stays on this screen in this case, and the fragment's dialog has to be
            // non-null by then.
            visitorExpectedDetailFragment.getDialog().dismiss();
        } else {
            startActivity(new Intent(VisitorActivity.this, CRMActivity.class));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent startMain = new Intent(VisitorActivity.this, CRMActivity.class);
                startActivity(startMain);
                finish();
                break;
        }
        // The home case still reaches the superclass call after finishing.
        return super.onOptionsItemSelected(item);
    }
}
