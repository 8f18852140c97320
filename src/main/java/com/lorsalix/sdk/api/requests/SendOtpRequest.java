/*
 * OTP request body: the VerifyOrderRequest fields plus the phone number.
 */
package com.lorsalix.sdk.api.requests;

import com.lorsalix.sdk.api.models.CheckoutData;

public class SendOtpRequest extends VerifyOrderRequest {

    private final String phone;

    public SendOtpRequest(CheckoutData checkoutData, String phone) {
        super(checkoutData);
        this.phone = phone;
    }
}
