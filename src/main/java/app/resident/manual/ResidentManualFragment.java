/*
 * Shows a PDF manual inside a WebView by loading a remote document-viewer page and passing the
 * manual's address, read from a string resource, as the viewer's url parameter. The WebView is set
 * up to open zoomed out to fit the screen, with JavaScript and zoom controls enabled so the viewer
 * page can run and be zoomed, and the progress bar is hidden once a page finishes loading.
 */
package app.resident.manual;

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

import com.lorvarel.marathon.R;

public class ResidentManualFragment extends Fragment {
    public WebView webView;
    public ProgressBar progressBar;

    public ResidentManualFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_resident_manual, container, false);

        webView = (WebView) view.findViewById(R.id.mWebView);
        progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);

        // Initial scale 1, together with overview mode and the wide viewport set below, makes the
        // viewer page open fully zoomed out to the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // setNestedScrollingEnabled only exists from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(true);
        }


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for every finished page load, so the bar is hidden after the first one
                // and is never shown again by this class.
                progressBar.setVisibility(View.GONE);
            }

        });

        // The manual address is appended as it is, with no URL encoding, as the last query
        // parameter of the viewer page.
        final String pdfString = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + getResources().getString(R.string.resident_manual_url);
        webView.loadUrl(pdfString);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
