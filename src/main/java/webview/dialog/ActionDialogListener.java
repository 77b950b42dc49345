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
        switch (activity.paymentType) {
          case "INVOICE":
            activity.cancelInvoicePayment();
            dialogInterface.dismiss();
            break;
          case "FACILITY":
            dialogInterface.dismiss();
            activity.cancelFacilityPayment();
            break;
          case "OSR":
            dialogInterface.dismiss();
            activity.cancelOsrPayment();
            break;
        }
    }
  }
}
