/*
 * Analytics body that adds lorsalix_oid to the NonGkOrderRequest fields; sent for the OTP-dialog
 * event and extended by the UPI click and load events.
 */
package com.lorsalix.sdk.api.requests.analytics;

public class CodLoadRequest extends NonGkOrderRequest {

    private final String lorsalix_oid;

    public CodLoadRequest(String eventName, String eventType, String orderType, String mid, String lorsalixOid, String requestId, String appVersion, String platform) {
        super(eventName, eventType, orderType, mid, requestId, appVersion, platform);
        this.lorsalix_oid = lorsalixOid;
    }
}
