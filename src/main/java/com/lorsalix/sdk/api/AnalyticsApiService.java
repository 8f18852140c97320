/*
 * Retrofit interface for the analytics host: each method POSTs its request object as a JSON body
 * and returns a Single of the AnalyticsResponse envelope. The two click overloads share one path,
 * so the argument's type decides which set of fields is sent.
 */
package com.lorsalix.sdk.api;

import com.lorsalix.sdk.api.requests.analytics.CodLoadRequest;
import com.lorsalix.sdk.api.requests.analytics.NonGkOrderRequest;
import com.lorsalix.sdk.api.requests.analytics.UpiAppClickRequest;
import com.lorsalix.sdk.api.requests.analytics.UpiLoadRequest;
import com.lorsalix.sdk.api.responses.AnalyticsResponse;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Analytics ("hits") service calls; their results are only logged.
 */
public interface AnalyticsApiService {

    @POST("v1/events/load")
    Single<AnalyticsResponse> triggerOnLoadAnalytics(@Body UpiLoadRequest request);

    @POST("v1/events/click")
    Single<AnalyticsResponse> triggerOnClickAnalytics(@Body UpiAppClickRequest request);

    @POST("v1/events/click")
    Single<AnalyticsResponse> triggerOnClickAnalytics(@Body NonGkOrderRequest request);

    @POST("v1/events/otp-dialog")
    Single<AnalyticsResponse> triggerOnShowOtpDialogAnalytics(@Body CodLoadRequest request);
}
