/*
 * Receives the checkout outcome: a JSON result on success or an error message.
 */
package com.lorsalix.sdk;

import org.json.JSONObject;

public interface PaymentCallback {
    public void onPaymentSuccess(JSONObject response);
    public void onPaymentError(String error);
}
