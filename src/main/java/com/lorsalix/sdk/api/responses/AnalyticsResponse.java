/*
 * Envelope for analytics replies; data stays untyped Gson JSON.
 */
package com.lorsalix.sdk.api.responses;

import com.google.gson.JsonElement;

public class AnalyticsResponse extends ApiResponse<JsonElement> {
}
