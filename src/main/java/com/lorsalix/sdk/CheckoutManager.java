/*
 * Parses the merchant's request JSON with Gson into CheckoutData and chooses a validation set by
 * order type. It then stamps the platform and environment and hands the data to an activity as the
 * "checkout_data" intent extra. A validation failure goes straight to the callback's
 * onPaymentError, and no activity starts. start() must run before any screen reads the callback,
 * because the field is null until the first call.
 */
package com.lorsalix.sdk;

import android.content.Context;
import android.content.Intent;

import com.lorsalix.sdk.api.models.CheckoutData;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Process-wide singleton that validates the merchant's request JSON and launches LorsaLixActivity,
 * or WebCheckoutActivity when the request asks for web checkout.
 * The context and callback from the latest start() stay in package-visible fields, and fragments
 * reach the callback through getInstance().
 */
public class CheckoutManager {

    /**
     * Sent with every checkout. It keeps this default unless setPlatform runs before the next
     * start().
     */
    private String platform = "native_android";
    Context context;
    PaymentCallback callback;
    /**
     * Eagerly created, so getInstance() never returns null and every caller shares the same
     * context and callback.
     */
    private static CheckoutManager INSTANCE = new CheckoutManager();


    public static CheckoutManager getInstance() {
        return INSTANCE;
    }

    private CheckoutManager(){}

    private boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Returns the message of the first blank field in this order, or null when all pass. For
     * example, if both mid and moid are blank, the result is "invalid merchant id", because mid is
     * checked first. A null CheckoutData is reported here too.
     */
    private String validateCheckoutData(CheckoutData checkoutData) {
        if(checkoutData == null) {
            return "invalid checkout request data";
        }
        if(isBlank(checkoutData.getLorsalixOid())) {  // Not Blank
            return "invalid lorsalix order id";
        }
        if(isBlank(checkoutData.getMid())) {  // Not Blank
            return "invalid merchant id";
        }
        if(isBlank(checkoutData.getMoid())) {  // Not Blank
            return "invalid merchant order id";
        }
        if(isBlank(checkoutData.getOrderType())) {  // Not Blank
            return "invalid order type";
        }
        if(isBlank(checkoutData.getTotal())) {  // Not Blank
            return "invalid total amount";
        }
        if(isBlank(checkoutData.getRequestId())) {
            return "invalid request id";
        }
        return null;
    }

    /**
     * The "non-gk" path needs only moid, requestId and mid. A request with a blank lorsalix order
     * id or total still passes.
     */
    private String validateNonGkCheckoutData(CheckoutData checkoutData) {
        if(isBlank(checkoutData.getMoid())) {  // Not Blank
            return "invalid merchant order id";
        }
        if(isBlank(checkoutData.getRequestId())) {
            return "invalid request id";
        }
        if(isBlank(checkoutData.getMid())) {  // Not Blank
            return "invalid merchant id";
        }
        return null;
    }

    public void start(Context ctx, PaymentCallback paymentCallback, JSONObject request, Boolean isProduction) {
        this.context = ctx;
        // Overwrites the previous context and callback, so only the latest checkout's callback
        // receives results.
        this.callback = paymentCallback;

        // Round-trips through the JSON string so Gson can map the request keys onto CheckoutData
        // fields. Keys that match no field are ignored.
        CheckoutData checkoutData = new Gson().fromJson(request.toString(), CheckoutData.class);
        // The type is compared case-insensitively, so "NON-GK" also takes this branch. A null
        // CheckoutData or order type falls to the full validation, which reports the error.
        if (checkoutData != null && checkoutData.getOrderType() != null && checkoutData.getOrderType().equalsIgnoreCase("non-gk")) {
            String error = validateNonGkCheckoutData(checkoutData);
            if(error != null) {
                this.callback.onPaymentError(error);
            } else {
                checkoutData.setPlatform(this.platform);
                checkoutData.setIsProduction(isProduction);

                // The web flag picks the screen. Either activity receives the same Parcelable
                // extra.
                Intent i = new Intent(ctx, checkoutData.isWebCheckout() ? WebCheckoutActivity.class : LorsaLixActivity.class);
                i.putExtra("checkout_data", checkoutData);
                this.context.startActivity(i);
            }
        } else {
            String error = validateCheckoutData(checkoutData);
            if(error != null) {
                this.callback.onPaymentError(error);
            } else {
                checkoutData.setPlatform(this.platform);
                checkoutData.setIsProduction(isProduction);

                Intent i = new Intent(ctx, checkoutData.isWebCheckout() ? WebCheckoutActivity.class : LorsaLixActivity.class);
                i.putExtra("checkout_data", checkoutData);
                this.context.startActivity(i);
            }
        }
    }

    public void setPlatform(String platformForInitiatingTheCheckout){
        this.platform = platformForInitiatingTheCheckout;
    }
}
