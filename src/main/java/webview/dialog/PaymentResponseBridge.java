package webview.dialog;

import android.webkit.JavascriptInterface;

import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;

import g.b.e.e_2;
import g.b.e.f_2;
import g.b.e.h;
import g.b.e.i;
import g.b.e.k;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResponseBridge {

  /**
   * Inner helper of the activity, through which the activity is reached
   */
  public final WebViewActivity.PaymentHandler host;

  public String encryptedResponse;

  /**
   * @param host helper of the activity that owns this bridge
   */
  public PaymentResponseBridge(WebViewActivity.PaymentHandler host) {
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
    k parser = new g.b.e.b_2();
    parser.a(new StringReader(html), "", new e_2(0, 0), f_2.c);

    h token;

    do {
      i tokeniser = parser.b;
    while (!tokeniser.e) {
      tokeniser.c.a(tokeniser, tokeniser.a);
    }

    if (tokeniser.g_4.length() > 0) {
    String text = tokeniser.g_4.toString();
    StringBuilder stringBuilder = tokeniser.g_4;
    stringBuilder.delete(0, stringBuilder.length());
    tokeniser.f = null;
    h.c_2 characterToken = tokeniser.l;
    characterToken.b = text;
    token = characterToken;
  } else {
    String str = tokeniser.f;
    if (str != null) {
    h.c_2 characterToken = tokeniser.l;
    characterToken.b = str;
    tokeniser.f = null;
    token = characterToken;
  } else {
    tokeniser.e = false;
    token = tokeniser.d;
  }
  }
    parser.a(token);
    token.h();
  } while (token.a != h.j.EOF);

    g.b.d.h parsedHTML = parser.c;

    g.b.f.a_2 attributes=((g.b.d.h)parsedHTML.g("body").get(0).g("form").get(0).g("input").get(0)).f("name");

    if (attributes.a("name").equals("encResp")) {
      encryptedResponse=attributes.a("value");
      new StringBuilder("").append(encryptedResponse).toString();
    }

    try {
      String paymentType = "" + host.activity.paymentType;
      JSONObject object = new JSONObject();
      object.put("encResp", encryptedResponse);

      switch (host.activity.paymentType) {
        case "FACILITY":
          host.activity.postResponse("POST_FACILITY_RESPONCE", object);
          break;
        case "OSR":
          host.activity.postResponse("POST_OSR_RESPONSE", object);
          break;
        case "INVOICE":
          host.activity.postInvoiceResponse(object);
          break;
        case "FOODORDER":
          host.activity.postResponse("POST_FOOD_RESPONSE", object);
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
