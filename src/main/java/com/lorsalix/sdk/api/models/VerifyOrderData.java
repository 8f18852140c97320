/*
 * Holds an order-verification result as an immutable Parcelable: customer, payment, timer and
 * screen-toggle fields. Every field is final and is set only in the parcel constructor. That
 * constructor reads values in exactly the order writeToParcel writes them, so the two methods form
 * one positional format that must change together. Booleans travel as single bytes, strings as
 * nullable strings, the nested Msg as a Parcelable and uapp as a string list. Getters return the
 * stored values, except getUapp, which replaces null with an empty list.
 */
package com.lorsalix.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VerifyOrderData implements Parcelable {

    private final boolean customer_feedback;
    private final String logo;
    private final boolean whatsapp_opt_in;
    private final boolean enable_whatsapp_opt_in;
    private final String mid;
    private final String moid;
    private final String phone;
    private final String order_type;
    private final String thank_you_timer;
    private final boolean show_submit_button;
    private final boolean formSubmit;

    private final String request_id;
    private final String lorsalix_oid;
    private final String total;
    private final boolean merchant_user_verified;

    /**
     * Nested Parcelable written inside this object's parcel data, so Msg's own format becomes part
     * of this layout.
     */
    private final Msg msg;
    private final String auth_token;
    private final String otp_verified;
    private final String transaction_id;
    private final String payment_method;
    private final String payment_link;
    private final String timer;
    private final boolean cancelButton;

    private final List<String> uapp;
    private final String u_link;
    private final String qrCode;
    private final String platformBillID;

    /**
     * Only place the final fields are assigned; the CREATOR calls it with a parcel positioned at
     * this object's data.
     */
    protected VerifyOrderData(final Parcel in) {

        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        customer_feedback = in.readByte() != 0;
        logo = in.readString();
        whatsapp_opt_in = in.readByte() != 0;
        enable_whatsapp_opt_in = in.readByte() != 0;
        mid = in.readString();
        moid = in.readString();
        phone = in.readString();
        order_type = in.readString();
        thank_you_timer = in.readString();
        show_submit_button = in.readByte() != 0;
        formSubmit = in.readByte() != 0;
        request_id = in.readString();
        lorsalix_oid = in.readString();
        total = in.readString();
        merchant_user_verified = in.readByte() != 0;
        // Uses Msg's class loader so the nested class can be found when the parcel is read in
        // another process; a msg written as null reads back as null.
        msg = in.readParcelable(Msg.class.getClassLoader());
        auth_token = in.readString();
        otp_verified = in.readString();
        transaction_id = in.readString();
        payment_method = in.readString();
        payment_link = in.readString();
        timer = in.readString();
        cancelButton = in.readByte() != 0;
        // Builds a new ArrayList from the parcel, or gives null when the list was written as null.
        uapp = in.createStringArrayList();
        u_link = in.readString();
        qrCode = in.readString();
        platformBillID = in.readString();
    }

    public String getAuthToken() {
        return auth_token;
    }

    public String getLorsalixOid() {
        return lorsalix_oid;
    }

    public String getLogo() {
        return logo;
    }

    public String getMid() {
        return mid;
    }

    public String getMoid() {
        return moid;
    }

    public Msg getMsg() {
        return msg;
    }

    public String getOrderType() {
        return order_type;
    }

    public String getOtpVerified() {
        return otp_verified;
    }

    public String getPaymentLink() {
        return payment_link;
    }

    public String getPaymentMethod() {
        return payment_method;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatformBillID() {
        return platformBillID;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRequestId() {
        return request_id;
    }

    public String getThankYouTimer() {
        return thank_you_timer;
    }

    public String getTimer() {
        return timer;
    }

    public String getTotal() {
        return total;
    }

    public String getTransactionId() {
        return transaction_id;
    }

    /**
     * Returns a new empty list when uapp is null, so callers can iterate without a null check.
     * Otherwise it returns the stored list itself, and a caller's changes show up in this object.
     */
    public List<String> getUapp() {
        if (uapp == null)
            return new ArrayList<>();
        else
            return uapp;
    }

    public String getUlink() {
        return u_link;
    }

    public boolean isCancelButton() {
        return cancelButton;
    }

    public boolean isCustomerFeedback() {
        return customer_feedback;
    }

    public boolean isEnableWhatsappOptIn() {
        return enable_whatsapp_opt_in;
    }

    public boolean isFormSubmit() {
        return formSubmit;
    }

    public boolean isMerchantUserVerified() {
        return merchant_user_verified;
    }

    public boolean isShowSubmitButton() {
        return show_submit_button;
    }

    public boolean isWhatsappOptIn() {
        return whatsapp_opt_in;
    }

    @Override
    public String toString() {
        // Debug text covering every field, with msg rendered by its own toString and uapp as the
        // list's text.
        return "VerifyOrderData{" +
                "customer_feedback=" + customer_feedback +
                ", logo='" + logo + '\'' +
                ", whatsapp_opt_in=" + whatsapp_opt_in +
                ", enable_whatsapp_opt_in=" + enable_whatsapp_opt_in +
                ", mid='" + mid + '\'' +
                ", moid='" + moid + '\'' +
                ", phone='" + phone + '\'' +
                ", order_type='" + order_type + '\'' +
                ", thank_you_timer='" + thank_you_timer + '\'' +
                ", show_submit_button=" + show_submit_button +
                ", formSubmit=" + formSubmit +
                ", request_id='" + request_id + '\'' +
                ", lorsalix_oid='" + lorsalix_oid + '\'' +
                ", total='" + total + '\'' +
                ", merchant_user_verified=" + merchant_user_verified +
                ", msg=" + msg +
                ", auth_token='" + auth_token + '\'' +
                ", otp_verified='" + otp_verified + '\'' +
                ", transaction_id=" + transaction_id +
                ", payment_method='" + payment_method + '\'' +
                ", payment_link='" + payment_link + '\'' +
                ", timer='" + timer + '\'' +
                ", cancelButton=" + cancelButton +
                ", uapp=" + uapp +
                ", u_link='" + u_link + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", platformBillID='" + platformBillID + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Nothing written here needs special handling such as file descriptors, so no content
        // flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // Each write must stay at the same position as its read in the constructor. For example,
        // moving the logo write above customer_feedback would make the constructor read part of
        // the logo string as the feedback byte.
        dest.writeByte((byte) (customer_feedback ? 1 : 0));
        dest.writeString(logo);
        dest.writeByte((byte) (whatsapp_opt_in ? 1 : 0));
        dest.writeByte((byte) (enable_whatsapp_opt_in ? 1 : 0));
        dest.writeString(mid);
        dest.writeString(moid);
        dest.writeString(phone);
        dest.writeString(order_type);
        dest.writeString(thank_you_timer);
        dest.writeByte((byte) (show_submit_button ? 1 : 0));
        dest.writeByte((byte) (formSubmit ? 1 : 0));
        dest.writeString(request_id);
        dest.writeString(lorsalix_oid);
        dest.writeString(total);
        dest.writeByte((byte) (merchant_user_verified ? 1 : 0));
        // Passes the same flags on to the nested Msg.
        dest.writeParcelable(msg, flags);
        dest.writeString(auth_token);
        dest.writeString(otp_verified);
        dest.writeString(transaction_id);
        dest.writeString(payment_method);
        dest.writeString(payment_link);
        dest.writeString(timer);
        dest.writeByte((byte) (cancelButton ? 1 : 0));
        // A null uapp is written as a null list and comes back as null.
        dest.writeStringList(uapp);
        dest.writeString(u_link);
        dest.writeString(qrCode);
        dest.writeString(platformBillID);
    }

    /**
     * Used by the platform to rebuild single instances and arrays of this type from parcels.
     */
    public static final Parcelable.Creator<VerifyOrderData> CREATOR = new Parcelable.Creator<VerifyOrderData>() {

        @Override
        public VerifyOrderData createFromParcel(final Parcel source) {
            return new VerifyOrderData(source);
        }

        @Override
        public VerifyOrderData[] newArray(final int size) {
            return new VerifyOrderData[size];
        }
    };
}
