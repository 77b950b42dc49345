/*
 * Hosts CreateConstructionFragment under a toolbar titled with create_update. The "from" extra
 * decides the mode: at 0 the "id" extra is read and forwarded to the fragment in a bundle, and any
 * other value gives the fragment no id. Before the fragment is placed with ContainerList, its
 * fragmentManager field is set to the value of getSupportFragmentManager().
 */
package com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.R;

import app.construction.create.CreateConstructionFragment;

public class CreateConstructionActivity extends AppCompatActivity {

    public int constructId;
    public int sourceFrom =0;
    /*
     * create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_construction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.create_update);

        if (getIntent().getExtras()!=null){
            // Bundle.getInt returns 0 when "from" is absent, so a missing key also selects the id
            // path.
            sourceFrom = getIntent().getExtras().getInt("from");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();


        if (sourceFrom ==0){
            constructId = getIntent().getIntExtra("id", 0);
        }

        CreateConstructionFragment createFragment = new CreateConstructionFragment();
        createFragment.fragmentManager = fragmentManager;

        if (sourceFrom ==0) {

            Bundle bundle = new Bundle();
            bundle.putInt("id", constructId);
            createFragment.setArguments(bundle);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ContainerList, createFragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home calls the base back handling directly; every other item goes to the
                // superclass.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
