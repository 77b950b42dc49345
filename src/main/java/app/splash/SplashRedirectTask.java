package app.splash;

import android.view.View;

import b.m.a.s;

import com.lorvarel.marathon.Home.activity.IndexActivity;
import com.lorvarel.marathon.R;

import app.network.NetworkUtils;
import app.network.ApiClient;
import app.ui.helper.AppUtils;
import app.login.LoginFragment;

public class SplashRedirectTask implements Runnable {
    public final SplashFragment fragment;

    public SplashRedirectTask(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.session.getLorvarelToken().equals("")) {
            IndexActivity.tabContainer.setVisibility(View.VISIBLE);
            if (fragment.i() != null) {
                if (fragment.session.getLorvarelToken().equals("")) {
                    s transaction = fragment.i().i().a();
                    transaction.a(R.id.container, new LoginFragment(), null);
                    transaction.b();
                } else {
                    fragment.fetchAccount();
                }
            }
        } else {
            fragment.fetchAccount();
            if (NetworkUtils.isNetworkAvailable(fragment.i())) {
                String url = "https://www.backend.example/admin/get_role.json?token=" + fragment.session.getLorvarelToken();
                ApiClient.getInstance(fragment.i()).addRequest(fragment.roleTag, 0, url, null, fragment, fragment);
            } else {
                AppUtils.showMessage(fragment.i(), fragment.t().getString(R.string.internet_connection_error));
            }
        }
    }
}
