/*
 * Parcelable pair of title and text strings. writeToParcel and the Parcel constructor must keep
 * the same order, title then text, or the two fields swap when CREATOR rebuilds the object.
 */
package com.lorsalix.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message that the service attaches to a verified order; carried along in VerifyOrderData.
 */
public class Msg implements Parcelable {

    private final String title;
    private final String text;

    protected Msg(final Parcel in) {
        title = in.readString();
        text = in.readString();
    }

    @Override
    public String toString() {
        return "Msg{title='" + title + "', text='" + text + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeString(text);
    }

    /**
     * Android finds this static field by name to unparcel Msg; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<Msg> CREATOR = new Parcelable.Creator<Msg>() {

        @Override
        public Msg createFromParcel(final Parcel source) {
            return new Msg(source);
        }

        @Override
        public Msg[] newArray(final int size) {
            return new Msg[size];
        }
    };
}
