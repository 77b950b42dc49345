/*
 * Hosts CreateConstructionFragment under a toolbar titled with create_update. The "from" extra
 * decides the mode: at 0 the "id" extra is read and forwarded to the fragment in a bundle, and any
 * other value gives the fragment no id. Before the fragment is placed with ContainerList, its
 * fragmentManager field is set to the value of i().
 */
package com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import b.b.k.n;
import b.m.a.j;
import b.m.a.s;

import com.lorvarel.marathon.R;

import app.construction.create.CreateConstructionFragment;

public class CreateConstructionActivity extends n {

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
        a(toolbar);
        n().c(true);
        n().d(true);
        n().b(R.string.create_update);

        if (getIntent().getExtras()!=null){
            // Bundle.getInt returns 0 when "from" is absent, so a missing key also selects the id
            // path.
            sourceFrom = getIntent().getExtras().getInt("from");
        }

        j fragmentManager = i();

        String numberValue = "" + sourceFrom;

        if (sourceFrom ==0){
            constructId = getIntent().getExtras().getInt("id");
        }

        CreateConstructionFragment createFragment = new CreateConstructionFragment();
        createFragment.fragmentManager = fragmentManager;

        if (sourceFrom ==0) {

            Bundle bundle = new Bundle();
            bundle.putInt("id", constructId);
            createFragment.e(bundle);
        }

        s fragmentTransaction = i().a();
        fragmentTransaction.a(R.id.ContainerList, createFragment, null);
        fragmentTransaction.a();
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
