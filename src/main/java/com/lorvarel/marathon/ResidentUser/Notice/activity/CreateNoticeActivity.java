/*
 * Hosts the notice creation screen. onCreate inflates activity_create_notice, passes the toolbar
 * to a, titles it with create_notice and adds a CreateNoticeFragment to ContainerList with no tag.
 * The home item calls f.a() and reports the event as handled.
 */
package com.lorvarel.marathon.ResidentUser.Notice.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import b.b.k.n;
import b.m.a.j;
import b.m.a.s;

import com.lorvarel.marathon.R;

import app.notice.CreateNoticeFragment;

/*
 Create Notice Activity
 */
public class CreateNoticeActivity extends n {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        n().c(true);
        n().d(true);
        n().b(R.string.create_notice);


        // The fragment gets the manager from i() in its crmFragmentsManager field before it enters
        // the transaction. There is no saved-state check, so this runs on every onCreate.
        j fragmentsManager=i();
        CreateNoticeFragment defaultFragment=new CreateNoticeFragment();
        defaultFragment.crmFragmentsManager = fragmentsManager;
        s fragmentTransaction=i().a();
        fragmentTransaction.a(R.id.ContainerList,defaultFragment,null);
        fragmentTransaction.a();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                f.a();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
