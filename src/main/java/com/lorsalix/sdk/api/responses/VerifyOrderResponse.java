/*
 * Envelope of the order verify reply, data parsed into VerifyOrderData.
 */
package com.lorsalix.sdk.api.responses;

import com.lorsalix.sdk.api.models.VerifyOrderData;

public class VerifyOrderResponse extends ApiResponse<VerifyOrderData> {
}
