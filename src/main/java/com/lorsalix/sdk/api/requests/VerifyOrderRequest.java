/*
 * Copies the order fields out of CheckoutData once, at construction; the snake_case field names
 * are the JSON keys Gson writes, so renaming a field changes the request.
 */
package com.lorsalix.sdk.api.requests;

import com.lorsalix.sdk.api.models.CheckoutData;

/**
 * Names the order to the service; the OTP and status requests carry these fields too.
 */
public class VerifyOrderRequest {

    private final String request_id;
    private final String lorsalix_oid;
    private final String mid;
    private final String moid;
    private final String order_type;
    private final String total;
    private final String platform;

    /**
     * checkoutData must not be null; a null getter value leaves that key out of the body, since
     * default Gson skips nulls.
     */
    public VerifyOrderRequest(CheckoutData checkoutData) {
        this.request_id = checkoutData.getRequestId();
        this.lorsalix_oid = checkoutData.getLorsalixOid();
        this.mid = checkoutData.getMid();
        this.moid = checkoutData.getMoid();
        this.order_type = checkoutData.getOrderType();
        this.total = checkoutData.getTotal();
        this.platform = checkoutData.getPlatform();
    }
}
