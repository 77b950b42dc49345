/*
 * Swaps the activity's progress bar for its web view, hiding the bar and showing the page. Because
 * it changes view visibility, it has to run on the main thread, for example when posted with
 * runOnUiThread.
 */
package webview.dialog;

import android.view.View;

import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;

public class ShowContentRunnable implements Runnable {
  /** Activity instance */
  public final WebViewActivity activity;

  /**
   * Constructor
   *
   * @param activity The Web view activity
   */
  public ShowContentRunnable(WebViewActivity activity) {
    this.activity = activity;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void run() {
    activity.progressBar.setVisibility(View.GONE);
    activity.webView.setVisibility(View.VISIBLE);
  }
}
