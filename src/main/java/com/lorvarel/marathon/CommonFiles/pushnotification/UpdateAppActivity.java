/*
 * Shows a dimmed update prompt whose text and force mode come from the launching intent's
 * force_close and message extras. onCreate reads the extras into the two fields and passes them
 * straight to showUpdateDialog. The update_app button dismisses the dialog, calls openStore and
 * then finishes. The not_now button either brings up the home screen when force is true, leaving
 * this activity unfinished, or dismisses the dialog and finishes.
 */
package com.lorvarel.marathon.CommonFiles.pushnotification;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;

public class UpdateAppActivity extends AppCompatActivity {

    /**
     * Stays false when the intent has no extras, and getBoolean also yields false when the
     * force_close key is missing.
     */
    public boolean forceClose;
    /**
     * Null when there are no extras or no message entry.
     */
    public String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        getWindow().getAttributes().dimAmount = 0.75f;  // dim level
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Without extras both fields keep their defaults and the dialog is still shown.
        if (getIntent().getExtras() != null) {
            forceClose = getIntent().getExtras().getBoolean("force_close");
            message = getIntent().getExtras().getString("message");
        }
        showUpdateDialog(this, forceClose, message);
    }

    public final void openStore() {
        // The store URI is built from this app's own package name, so the link always points at
        // the installed app.
        Uri uri = Uri.parse(new StringBuilder("market://details?id=").append(getPackageName()).toString());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, "Unable to find application on Play store.");
        }
    }

    public void showUpdateDialog(Context context, final boolean force, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UpdateAppActivity.this.openStore();
                // Finishing after the store is launched removes the prompt, so returning from the
                // store does not land on it again.
                finish();
            }
        });
        DialogInterface.OnClickListener notNowListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When forced, the activity is not finished, so it is still in the task when the
                // user returns to the app.
                if (force){
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                } else {
                    dialog.dismiss();
                    finish();
                }

            }
        };
        builder.setNegativeButton(R.string.not_now, notNowListener);
        Dialog alertDialog = builder.create();
        builder.setIcon(R.drawable.lorvarel_logo);
        alertDialog.show();
    }

}
