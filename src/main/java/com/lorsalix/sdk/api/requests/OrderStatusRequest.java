/*
 * Order status body: the SendOtpRequest fields plus auth_token, sent under that key.
 */
package com.lorsalix.sdk.api.requests;

import com.lorsalix.sdk.api.models.CheckoutData;

public class OrderStatusRequest extends SendOtpRequest {

    private final String auth_token;

    public OrderStatusRequest(CheckoutData checkoutData, String authToken, String phone) {
        super(checkoutData, phone);
        this.auth_token = authToken;
    }
}
