/*
 * Runs two seconds after the splash is created and picks the next screen from the stored token.
 * With no token it shows the activity's index layout and, if the fragment is still attached,
 * replaces the container with LoginFragment. With a token it calls fetchAccount and queues a role
 * request, and SplashFragment handles both replies.
 */
package app.splash;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.Home.activity.IndexActivity;
import com.lorvarel.marathon.R;

import app.network.NetworkUtils;
import app.network.ApiClient;
import app.ui.helper.AppUtils;
import app.login.LoginFragment;
import com.android.volley.Request;

public class SplashRedirectTask implements Runnable {
    public final SplashFragment fragment;

    public SplashRedirectTask(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.session.getLorvarelToken().equals("")) {
            IndexActivity.indexLayout.setVisibility(View.VISIBLE);
            if (fragment.getActivity() != null) {
                if (fragment.session.getLorvarelToken().equals("")) {
                    FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, new LoginFragment(), null);
                    transaction.commitAllowingStateLoss();
                } else {
                    fragment.fetchAccount();
                }
            }
        } else {
            fragment.fetchAccount();
            // fetchAccount runs its own connectivity check, so when offline both it and this
            // branch show the connection toast.
            if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                String url = "https://www.backend.example/admin/get_role.json?token=" + fragment.session.getLorvarelToken();
                // Tagged with roleTag and sent with the fragment as both listeners, so the reply
                // reaches SplashFragment.onResponse.
                ApiClient.getInstance(fragment.getActivity()).addJsonRequest(fragment.roleTag, Request.Method.GET, url, null, fragment, fragment);
            } else {
                AppUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.internet_connection_error));
            }
        }
    }
}
