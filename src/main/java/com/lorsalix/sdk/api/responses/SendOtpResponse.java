/*
 * Envelope for OTP send and resend replies, data left untyped.
 */
package com.lorsalix.sdk.api.responses;

import com.google.gson.JsonElement;

public class SendOtpResponse extends ApiResponse<JsonElement> {
}
