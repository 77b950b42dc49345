/*
 * Shows the help-desk reports page inside a fragment through a WebView. onCreateView sets up the
 * WebView for JavaScript, zooming and a zoomed-out, fit-to-width start. It hides the progress bar
 * once a page finishes loading. The URL it loads is built from the session token and then passed
 * through ApiClient.rewriteUrl.
 */
package app.helpdesk;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.network.ApiClient;
import app.prefs.SessionPrefs;

import com.lorvarel.marathon.R;

import app.util.StringUtils;

public class HelpDeskWebFragment extends Fragment {
    public SessionPrefs session;
    public WebView webView;
    public ProgressBar progressBar;

    public HelpDeskWebFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help_desk_reports, container, false);

        webView = view.findViewById(R.id.mWebView);
        progressBar = view.findViewById(R.id.mProgressBarView);
        session = new SessionPrefs(getActivity());

        // Scale 1 together with overview mode and a wide viewport makes the page open zoomed out
        // to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView. setVerticalScrollBarEnabled(true);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // View.setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient() {
            // Hiding the bar does no harm if this callback runs more than once for one load.
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });


        // The token is added to the query first, and rewriteUrl is then applied to the whole URL.
        webView.loadUrl(ApiClient.rewriteUrl(StringUtils.newBuilder("https://www.portal.example/api/helpdesk_reports?token=")
                .append(session.getLorvarelToken()).toString()));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
