/*
 * Shows a web page inside a WebView for the policy screens. The page URL and the toolbar title do
 * not come in the intent. They are read from LorvarelApplication, where
 * PolicyBotomTabActivity.openPolicies stores them with setPageUrl and setPageTitle just before
 * starting this screen. A WebViewClient switches between three views while a page loads: the
 * progress bar on start, the page on finish and the error layout on failure. The retry view
 * reloads the same URL. An intent extra "delay" equal to "delay" switches to a logo layout with a
 * delayed task, and the class can also launch another installed app or its store page.
 */
package com.lorvarel.marathon.BottomTab.Policy.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import app.client.core.screens.policy.tasks.DelayedShowRunnable;

import java.util.List;

public class PoliciesActivity extends AppCompatActivity implements View.OnClickListener {
    public WebView webView;
    /**
     * Read once in onCreate and reused by the retry click, so a retry always reloads the page
     * first opened, not a link followed inside the view since then.
     */
    public String policiesUrl;
    public LinearLayout errorLayout;
    public ImageView smallLogo;
    public LinearLayout logoLayout;
    public Toolbar toolbar;
    public ProgressBar progressBar;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policies);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webView = findViewById(R.id.mWebViewPolicies);
        smallLogo = findViewById(R.id.smallLorvarelLogo);
        logoLayout = findViewById(R.id.linearLorvarelLogo);

        // getPageUrl holds the link that openPolicies stored; it is read only here at creation,
        // so a later setPageUrl does not change this instance.
        policiesUrl = ((LorvarelApplication) getApplicationContext())
                .getPageUrl();

        // getPageTitle holds the page title, which openPolicies stores with setPageTitle; it
        // is handed to getSupportActionBar().setTitle below.
        String pageTitle = ((LorvarelApplication) getApplicationContext())
                .getPageTitle();

        progressBar = (ProgressBar) findViewById(R.id.mPBarPolicies);
        errorLayout = (LinearLayout) findViewById(R.id.mLLPoliciesError);
        TextView retryBtn = (TextView) findViewById(R.id.mTextViewLoadPolicesRetry);

        // JavaScript stays on for every page, including followed links, since
        // shouldOverrideUrlLoading keeps them in this same WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        getSupportActionBar().setTitle(pageTitle);

        retryBtn.setOnClickListener(this);

        webView.loadUrl(policiesUrl);

        // Delay mode applies only when the launching intent has extras and their "delay" string
        // equals "delay". The toolbar is hidden, the logo layout is shown, and DelayedShowRunnable
        // is posted on this thread's looper to run after 20000 ms, that is 20 seconds.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("delay").equals("delay")) {
            toolbar.setVisibility(View.GONE);
            logoLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new DelayedShowRunnable(this), 20000);
        }

        webView.setWebViewClient(new WebViewClient() {
            private boolean loadFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;

                // Each page start, whether the first load, a retry or an in-page link, hides the
                // page and any earlier error so that only the progress bar shows.
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String Url) {
                super.onPageFinished(view, Url);


                // Runs on every finished load but shows the page only when no error was received;
                // showContent is the only place the page is made visible again.
                if (!loadFailed) {
                    showContent(PoliciesActivity.this);
                }


            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                // The error layout replaces both the page and the progress bar; its retry view
                // reloads policiesUrl through onClick.
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto links open a mail chooser addressed to the configured contact address
                if (url.startsWith("mailto:")) {
                    // Returning true below keeps the WebView from loading the mailto URL itself;
                    // message/rfc822 limits the chooser to apps that handle mail messages.
                    url = url.replaceFirst("mailto:", "").trim();
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contact_us_email)});
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_us_subject));
                    startActivity(Intent.createChooser(i, getResources().getString(R.string.contact_us_message)));
                    return true;
                } else {
                    // Every other link loads in this same WebView and true is returned, so no
                    // external browser opens; each such load fires onPageStarted and
                    // onPageFinished again.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow enabled in onCreate just finishes this screen, returning to
        // whichever activity started it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    // Shows the loaded page and hides the progress and error views.
    public static void showContent(PoliciesActivity homeActivity) {
        // Static and given the activity explicitly so the anonymous WebViewClient can call it with
        // PoliciesActivity.this; the small logo is shown only in delay mode, using the same extra
        // test as onCreate.
        if (homeActivity.getIntent().getExtras() != null && homeActivity.getIntent().getExtras().getString("delay").equals("delay")) {
            homeActivity.smallLogo.setVisibility(View.VISIBLE);
        } else {
            homeActivity.smallLogo.setVisibility(View.GONE);
        }
        homeActivity.webView.setVisibility(View.VISIBLE);
        homeActivity.progressBar.setVisibility(View.GONE);
        homeActivity.errorLayout.setVisibility(View.GONE);
    }

    // Launches the installed app with the given package name, or opens its store page.
    public void openAppOrMarket(final String appURL) {
        try {
            // Lists every launcher activity on the device and compares each package name with
            // appURL, ignoring case; for example "com.example.app" matches "COM.Example.App".
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            final List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(
                    mainIntent, 0);

            for (int i = 0; i < pkgAppsList.size(); i++) {
                final ResolveInfo resolveInfo = pkgAppsList.get(i);
                final String activityPackageName = resolveInfo.activityInfo.packageName;

                if (activityPackageName.equalsIgnoreCase(appURL)) {
                    final String className = resolveInfo.activityInfo.name;

                    // The first match is started in a new task through its explicit component, and
                    // the method returns at once, so later matches are never tried.
                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    final ComponentName cn = new ComponentName(
                            activityPackageName, className);

                    intent.setComponent(cn);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
            }
            // Reached when no installed launcher activity matches; any exception during the lookup
            // or launch also falls back to the store page.
            openMarket(appURL);
        } catch (Exception e) {
            openMarket(appURL);
        }
    }

    public final void openMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Handles the retry view registered in onCreate and the automation view, which opens a
        // fixed package through openAppOrMarket.
        switch (v.getId()) {
            case R.id.mTextViewLoadPolicesRetry:
                webView.loadUrl(policiesUrl);
                break;

            case R.id.automation:
                String str = "com.darui";
                openAppOrMarket(str);
                break;

        }
    }
}
