/*
 * Volley error callback for a request started from the directory list: it hides the progress bar
 * of the adapter's fragment, then reports the error to the user through NetworkUtils.
 */
package admin.societydirectory;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.network.NetworkUtils;

public class DeleteContactErrorListener implements Response.ErrorListener {
    public final SocietyDirectoryFragment.DirectoryAdapter adapter;

    public DeleteContactErrorListener(SocietyDirectoryFragment.DirectoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        adapter.getFragment().progressBar.setVisibility(View.GONE);
        // A fragment that has lost its activity has nowhere to show the error, so only the
        // progress bar is touched.
        if (adapter.getFragment().getActivity() != null) {
            NetworkUtils.showVolleyError(adapter.getFragment().getActivity(), error);
        }
    }
}
