package webview.dialog;

import android.webkit.JavascriptInterface;

import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResponseBridge {

  /**
   * Inner helper of the activity, through which the activity is reached
   */
  public final WebViewActivity.PaymentTask host;

  public String encryptedResponse;

  /**
   * @param host helper of the activity that owns this bridge
   */
  public PaymentResponseBridge(WebViewActivity.PaymentTask host) {
    this.host = host;
  }

  /**
   * Parses the HTML of the payment response page, takes the encrypted response from its form
   * and hands it to the activity for the current payment type. It is called from the JavaScript
   * code in the HTML document.
   */
  @JavascriptInterface
  @SuppressWarnings("unused") // Called from the JavaScript code in the HTML document
  public void processHTML(final String html) {
    Document parsedHTML = Jsoup.parse(html);

    Elements attributes=parsedHTML.getElementsByTag("body").get(0).getElementsByTag("form").get(0).getElementsByTag("input").get(0).getElementsByAttribute("name");

    if (attributes.attr("name").equals("encResp")) {
      encryptedResponse=attributes.attr("value");
      new StringBuilder("").append(encryptedResponse).toString();
    }

    try {
      String paymentType = "" + host.activity.source;
      JSONObject object = new JSONObject();
      object.put("encResp", encryptedResponse);

      switch (host.activity.source) {
        case "FACILITY":
          host.activity.sendRequest("POST_FACILITY_RESPONCE", object);
          break;
        case "OSR":
          host.activity.sendRequest("POST_OSR_RESPONSE", object);
          break;
        case "INVOICE":
          host.activity.sendInvoiceResponse(object);
          break;
        case "FOODORDER":
          host.activity.sendRequest("POST_FOOD_RESPONSE", object);
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
