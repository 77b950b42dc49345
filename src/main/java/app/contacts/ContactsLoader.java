/*
 * Reads device contacts on a background thread and feeds them to a ContactsAdapter in batches.
 * doInBackground queries contacts, optionally narrowed by a LIKE pattern on display name. For each
 * contact with a phone number, it adds one Option per phone row to the shared contacts list and
 * publishes progress after every contact. On the UI thread, onProgressUpdate flushes the list to
 * the adapter once 100 or more entries have built up and shows processedCount/totalCount.
 * onPostExecute then flushes the remainder and hides the progress view.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import app.society.document2.Option;

import java.util.ArrayList;

public class ContactsLoader extends AsyncTask<String, Void, Void> {

    public ContactsAdapter adapter;
    public Context context;

    public ArrayList<Option> contacts;

    public int processedCount;
    public int totalCount;

    public TextView progressView;

    public ContactsLoader(Context context, ContactsAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.contacts = new ArrayList<>();
        processedCount = 0;
        totalCount = 0;
        progressView = null;
    }

    @Override
    public void onProgressUpdate(Void... values) {
        // Batches of at least 100 limit how often the adapter re-filters and redraws. A contact
        // with several numbers can push a batch past 100.
        if (contacts.size() >= 100) {
            synchronized (contacts) {
                adapter.addContacts(contacts);
                contacts.clear();
            }
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
                // This shows e.g. "Loading...(250/1200)". Both counts include contacts without a
                // phone number.
                progressView.setText("Loading...(" + processedCount + "/" + totalCount + ")");
            }
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        adapter.addContacts(contacts);
        contacts.clear();
        if (progressView != null) {
            progressView.setText("");
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public Void doInBackground(String... params) {
        // params[0] is required. It is passed unchanged as the LIKE argument, so any '%' wildcards
        // must already be in it, e.g. "%an%". Without them it matches only the whole name.
        String query = params[0];
        ContentResolver cr = context.getContentResolver();
        Cursor c;
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String projection[] = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};

        if (query.length() > 0) {
            c = cr.query(uri, projection, ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[]{query}, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        } else {
            c = cr.query(uri, projection, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        }

        // totalCount counts every contact row returned, including those skipped below for having
        // no number.
        totalCount = c.getCount();
        if (c.getCount() > 0) { // if the contacts are found on device, then iterate through it.

            while (c.moveToNext()) {// move to next cell

                // HAS_PHONE_NUMBER is read as a string and parsed. Only contacts where it is above
                // zero get the second query.
                if (Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) { // only contacts that have a phone number

                    String cId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                    String cName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // One extra query per contact, limited to phone rows whose CONTACT_ID equals
                    // this contact's _ID.
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=?", new String[]{cId}, null); // query the contacts for its phone

                    if (pCur != null && pCur.getCount() > 0) { // collect each phone number of the contact
                        while (pCur.moveToNext()) {

                            // The Option's value is the phone row's _ID, so a contact with two
                            // numbers gives two options with the same name and different ids.
                            String nId = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                            String customLabel = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                            // getTypeLabel returns the label for the phone TYPE, using customLabel
                            // when the type is custom.
                            String phoneLabel = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(),
                                    pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)), customLabel);
                            String phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            synchronized (contacts) {
                                contacts.add(new Option(nId, cName,
                                        phoneNumber, phoneLabel));
                            }
                        }
                        pCur.close();
                    }
                }
                // This runs for every contact, with or without a number, so progress reaches
                // totalCount at the end.
                processedCount++;
                publishProgress();
            }
        }
        c.close();
        return null;
    }
}
