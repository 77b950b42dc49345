/*
 * Stand-in for the Paytm payment SDK (not served; billing is not rebuilt): the order parameters the app hands over.
 */
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    public final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
