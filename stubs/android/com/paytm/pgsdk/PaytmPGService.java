/*
 * Stand-in for the Paytm payment SDK (not served; billing is not rebuilt). There is no payment page here: every
 * transaction answers unpaid, as if the user had left the page, so the app's cancelled branch runs.
 */
package com.paytm.pgsdk;

import android.content.Context;

public class PaytmPGService {
    public PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        callback.onBackPressedCancelTransaction();
    }
}
