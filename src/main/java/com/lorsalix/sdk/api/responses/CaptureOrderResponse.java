/*
 * Only payment_status is exposed; getData is null when the reply has no data object, so check it
 * before reading the status.
 */
package com.lorsalix.sdk.api.responses;

/**
 * Order status reply; the order counts as paid once payment_status is "PAID".
 */
public class CaptureOrderResponse extends ApiResponse<CaptureOrderResponse.PaymentStatus> {

    public static class PaymentStatus {

        private String payment_status;
        private String transaction_id;

        public String getPaymentStatus() {
            return payment_status;
        }
    }
}
