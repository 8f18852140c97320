/*
 * Common analytics fields, each assigned once from the constructor, with field names as the JSON
 * keys. All seven parameters are Strings, so the compiler can't catch arguments given in the wrong
 * order.
 */
package com.lorsalix.sdk.api.requests.analytics;

/**
 * One analytics event; the other event requests add the order id to these fields.
 */
public class NonGkOrderRequest {

    private final String event_name;
    private final String event_type;
    private final String order_type;
    private final String mid;
    private final String request_id;
    private final String app_version;
    private final String platform;

    public NonGkOrderRequest(String eventName, String eventType, String orderType, String mid, String requestId, String appVersion, String platform) {
        this.event_name = eventName;
        this.event_type = eventType;
        this.order_type = orderType;
        this.mid = mid;
        this.request_id = requestId;
        this.app_version = appVersion;
        this.platform = platform;
    }
}
