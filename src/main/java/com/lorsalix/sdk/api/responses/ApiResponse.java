/*
 * Gson fills the three fields by name from the reply and nothing here sets them, so a reply
 * without status_code leaves it at 0, which is not success, and leaves the other fields null.
 */
package com.lorsalix.sdk.api.responses;

/**
 * Envelope of every service reply: status_code 200 is success, any other code comes with the
 * service's status_message.
 */
public class ApiResponse<T> {

    private int status_code;
    private String status_message;
    private T data;

    public int getStatusCode() {
        return status_code;
    }

    public String getStatusMessage() {
        return status_message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status_code=" + status_code + ", status_message='" + status_message + "', data=" + data + '}';
    }
}
