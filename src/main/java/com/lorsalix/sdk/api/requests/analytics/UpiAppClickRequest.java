/*
 * Click body with exactly the CodLoadRequest fields; its own type selects the UpiAppClickRequest
 * overload of triggerOnClickAnalytics.
 */
package com.lorsalix.sdk.api.requests.analytics;

public class UpiAppClickRequest extends CodLoadRequest {

    public UpiAppClickRequest(String eventName, String eventType, String orderType, String mid, String lorsalixOid, String requestId, String appVersion, String platform) {
        super(eventName, eventType, orderType, mid, lorsalixOid, requestId, appVersion, platform);
    }
}
