/*
 * Retrofit interface for the checkout host; each call POSTs a body built from CheckoutData and
 * returns a Single of its ApiResponse subtype. The request classes form a chain,
 * VerifyOrderRequest, then SendOtpRequest adding the phone, then VerifyOtpRequest or
 * OrderStatusRequest, so every call repeats the order's identifying fields.
 */
package com.lorsalix.sdk.api;

import com.lorsalix.sdk.api.requests.OrderStatusRequest;
import com.lorsalix.sdk.api.requests.SendOtpRequest;
import com.lorsalix.sdk.api.requests.VerifyOrderRequest;
import com.lorsalix.sdk.api.requests.VerifyOtpRequest;
import com.lorsalix.sdk.api.responses.CaptureOrderResponse;
import com.lorsalix.sdk.api.responses.SendOtpResponse;
import com.lorsalix.sdk.api.responses.VerifyOrderResponse;
import com.lorsalix.sdk.api.responses.VerifyOtpResponse;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Checkout service calls. Every reply carries its own status_code; a code other than 200 is an
 * answer of the service, not a transport error.
 */
public interface ApiService {

    @POST("v1/order/verify")
    Single<VerifyOrderResponse> verifyOrderRequest(@Body VerifyOrderRequest request);

    @POST("v1/otp/send")
    Single<SendOtpResponse> sendOtpRequest(@Body SendOtpRequest request);

    /**
     * Same body and reply type as sendOtpRequest; only the path differs.
     */
    @POST("v1/otp/resend")
    Single<SendOtpResponse> resendOtpRequest(@Body SendOtpRequest request);

    @POST("v1/otp/verify")
    Single<VerifyOtpResponse> verifyOtpRequest(@Body VerifyOtpRequest request);

    /**
     * The reply's data holds the payment status that decides whether the order counts as paid.
     */
    @POST("v1/order/status")
    Single<CaptureOrderResponse> checkOrderStatus(@Body OrderStatusRequest request);

    /**
     * The reply is handed to the merchant as it is.
     */
    @POST("v1/order/non-gk")
    Single<JsonObject> updateNonGkOrder(@Query("request_id") String requestId, @Query("moid") String moid);
}
