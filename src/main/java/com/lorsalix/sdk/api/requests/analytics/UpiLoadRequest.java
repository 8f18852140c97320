/*
 * Load event body: the CodLoadRequest fields plus app_count. The second argument, loaderType, is
 * stored as event_type, and appCount comes before orderType.
 */
package com.lorsalix.sdk.api.requests.analytics;

public class UpiLoadRequest extends CodLoadRequest {

    /**
     * How many UPI apps were offered, as a string.
     */
    private final String app_count;

    public UpiLoadRequest(String eventName, String loaderType, String appCount, String orderType, String mid, String lorsalixOid, String requestId, String appVersion, String platform) {
        super(eventName, loaderType, orderType, mid, lorsalixOid, requestId, appVersion, platform);
        this.app_count = appCount;
    }
}
