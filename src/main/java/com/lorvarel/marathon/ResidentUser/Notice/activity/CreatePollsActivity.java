/*
 * Hosts the poll creation screen. onCreate inflates activity_create_notice_list_polls, passes the
 * toolbar to a, titles it with the polls string and adds a CreatePollsFragment to ContainerList.
 * The home item calls f.a() and returns true, and other items go to the superclass.
 */
package com.lorvarel.marathon.ResidentUser.Notice.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import b.b.k.n;
import b.m.a.j;
import b.m.a.s;

import com.lorvarel.marathon.R;

import app.poll.ui.CreatePollsFragment;

/*
Create Polls
 */
public class CreatePollsActivity extends n {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice_list_polls);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        n().c(true);
        n().d(true);
        n().b(R.string.polls);

        // crmFragmentsManager is filled from i() before the fragment is placed in the transaction.
        // Unlike the help desk screen, the fragment is added on every onCreate, even when
        // savedInstanceState is non-null.
        j fragmentsManager=i();
        CreatePollsFragment defaultFragment=new CreatePollsFragment();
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
