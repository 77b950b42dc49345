/*
 * Shows a web page inside the fragment. The layout's WebView gets JavaScript and a vertical scroll
 * bar, then loads the address kept in a string resource.
 */
package app.aboutus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lorvarel.marathon.R;

public class AboutUsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_about_us_nilam, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        // The address is read from resources each time the view is built, so changing the string
        // resource changes the page shown.
        webView.loadUrl(getActivity().getResources().getString(R.string.about_neelam_url));

        return view;
    }
}
