/*
 * Carries one UPI payment choice (title, icon resource, UPI app type and package name) across
 * Android bundles as a Parcelable. Its CREATOR rebuilds instances through the Parcel constructor,
 * so the write and read orders must stay in step.
 */
package com.lorsalix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsalix.sdk.common.UpiAppConstants;

public class PaymentOption implements Parcelable {


    /**
     * Android uses this to rebuild instances and arrays from a Parcel; both methods delegate to
     * the constructor or to array allocation.
     */
    public static final Parcelable.Creator<PaymentOption> CREATOR = new Parcelable.Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel source) {
            return new PaymentOption(source);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };
    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }


    private String title;
    private int icon;
    private UpiAppConstants.UpiApp type;
    private String packageName;

    public PaymentOption(String title, int icon, UpiAppConstants.UpiApp type, String packageName) {
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.packageName = packageName;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public UpiAppConstants.UpiApp getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is title, icon, type, packageName, and it must match the read order in the
        // Parcel constructor.
        dest.writeString(this.title);
        dest.writeInt(this.icon);
        // The enum is stored by ordinal, with -1 for null. Reading maps it back through values(),
        // so the result depends on the constants' declaration order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.packageName);
    }

    protected PaymentOption(Parcel in) {
        this.title = in.readString();
        this.icon = in.readInt();
        int tmpType = in.readInt();
        // -1 restores a null type; any other value indexes values() directly.
        this.type = tmpType == -1 ? null : UpiAppConstants.UpiApp.values()[tmpType];
        this.packageName = in.readString();
    }
}
