/*
 * Envelope of the OTP verify reply; data left as untyped JSON.
 */
package com.lorsalix.sdk.api.responses;

import com.google.gson.JsonElement;

public class VerifyOtpResponse extends ApiResponse<JsonElement> {
}
