/*
 * Holds one checkout request's identifiers, amount and flags, and carries them between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must handle the fields in
 * the same order: platform, then the two flag bytes, then the seven strings. Parcel data is
 * positional, so that order is the whole format. Instances come only from the CREATOR, since there
 * is no public constructor, and afterwards only platform and is_production can be changed.
 */
package com.lorsalix.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckoutData implements Parcelable {

    /**
     * Boxed Booleans, so a null flag survives a parcel round trip; the parcel constructor
     * overwrites these defaults.
     */
    private Boolean is_production = false, is_web_checkout = false;
    private String platform = "native_android";

    private String request_id;
    private String lorsalix_oid;
    private String total;
    private String moid, mid;
    private String order_type;

    private String upi_app_package;


    protected CheckoutData(final Parcel in) {

        this.platform = in.readString();

        // 0 = null, 1 = true, 2 = false
        byte tmpIs_web_checkout = in.readByte();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and 2 (or any other value) gives
        // false.
        this.is_web_checkout = tmpIs_web_checkout == 0 ? null : tmpIs_web_checkout == 1;
        byte tmpIs_production = in.readByte();
        this.is_production = tmpIs_production == 0 ? null : tmpIs_production == 1;

        this.request_id = in.readString();
        this.lorsalix_oid = in.readString();
        this.total = in.readString();
        this.moid = in.readString();
        this.mid = in.readString();
        this.order_type = in.readString();
        this.upi_app_package = in.readString();
    }

    public String getLorsalixOid() {
        return lorsalix_oid;
    }

    public Boolean getIsProduction() {
        return is_production;
    }

    public void setIsProduction(final Boolean is_production) {
        this.is_production = is_production;
    }

    /**
     * Treats a null flag as false, so this never returns null, unlike getIsProduction.
     */
    public Boolean isWebCheckout() {
        return is_web_checkout != null && is_web_checkout;
    }

    public String getMid() {
        return mid;
    }

    public String getMoid() {
        return moid;
    }

    public String getOrderType() {
        return order_type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }

    public String getRequestId() {
        return request_id;
    }

    public String getTotal() {
        return total;
    }

    public String getUpiApp() {
        return upi_app_package;
    }

    @Override
    public String toString() {
        // Lists only the order fields; platform and the two flags are left out.
        return "CheckoutData{" +
                "request_id='" + request_id + '\'' +
                ", lorsalix_oid='" + lorsalix_oid + '\'' +
                ", total='" + total + '\'' +
                ", moid='" + moid + '\'' +
                ", mid='" + mid + '\'' +
                ", order_type='" + order_type + '\'' +
                ", upi_app='" + upi_app_package + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // Write order here must match the read order in the parcel constructor; moving or adding a
        // field on one side only shifts every later value.
        dest.writeString(this.platform);

        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (this.is_web_checkout == null ? 0 : this.is_web_checkout ? 1 : 2));
        // Same encoding as the flag above; for example false is written as 2, and the reader turns
        // 2 back into false because it is neither 0 nor 1.
        dest.writeByte((byte) (this.is_production == null ? 0 : this.is_production ? 1 : 2));

        dest.writeString(this.request_id);
        dest.writeString(this.lorsalix_oid);
        dest.writeString(this.total);
        dest.writeString(this.moid);
        dest.writeString(this.mid);
        dest.writeString(this.order_type);

        dest.writeString(this.upi_app_package);
    }

    public static final Parcelable.Creator<CheckoutData> CREATOR = new Parcelable.Creator<CheckoutData>() {

        @Override
        public CheckoutData createFromParcel(final Parcel source) {
            return new CheckoutData(source);
        }

        @Override
        public CheckoutData[] newArray(final int size) {
            return new CheckoutData[size];
        }
    };
}
