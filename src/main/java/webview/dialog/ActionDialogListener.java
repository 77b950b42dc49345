/*
 * Button handler for the web view's action dialog. The positive button only dismisses the dialog,
 * while the negative button leaves the payment flow in a way chosen by activity.source.
 */
package webview.dialog;

import android.content.DialogInterface;

import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;

public class ActionDialogListener implements DialogInterface.OnClickListener {

  /** Activity instance */
  public final WebViewActivity activity;

  /**
   * Constructor
   *
   * @param activity The Web view activity
   */
  public ActionDialogListener(WebViewActivity activity) {
    this.activity = activity;
  }

  /** {@inheritDoc} */
  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    switch (which) {
      // Ok button pressed
      case DialogInterface.BUTTON_POSITIVE:
        dialogInterface.dismiss();

        break;

      // Back/cancel button pressed
      case DialogInterface.BUTTON_NEGATIVE:
        // INVOICE returns to the society module, while FACILITY and OSR cancel their booking after
        // dismissing. Any other source value does nothing and leaves the dialog open.
        switch (activity.source) {
          case "INVOICE":
            activity.openSocietyModule();
            dialogInterface.dismiss();
            break;
          case "FACILITY":
            dialogInterface.dismiss();
            activity.cancelFacilityBooking();
            break;
          case "OSR":
            dialogInterface.dismiss();
            activity.cancelOsrBooking();
            break;
        }
    }
  }
}
