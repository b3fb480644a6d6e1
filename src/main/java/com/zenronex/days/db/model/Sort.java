/*
 * A Parcelable record pairing a sort name with a picture id, a custom flag and a count. The code
 * only stores these values and copies them through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same four-field order, and CREATOR rebuilds instances from that
 * stream.
 */
package com.zenronex.days.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Sort implements Parcelable {
    private String sortname;
    private int picid;
    private boolean custom;
    private int count;

    /**
     * Sets only the name; picid and count stay 0 and custom stays false.
     */
    public Sort(String sortname) {
        this.sortname = sortname;
    }

    public Sort() {
    }

    public Sort(String sortname, int picid, boolean custom, int count) {
        this.sortname = sortname;
        this.picid = picid;
        this.custom = custom;
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public boolean getCustom() {
        return this.custom;
    }

    public int getPicid() {
        return this.picid;
    }

    public String getSortname() {
        return this.sortname;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sortname);
        dest.writeInt(this.picid);
        dest.writeByte(this.custom ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
    }

    /**
     * Reads in the order writeToParcel wrote; any non-zero byte counts as custom.
     */
    protected Sort(Parcel in) {
        this.sortname = in.readString();
        this.picid = in.readInt();
        this.custom = in.readByte() != 0;
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<Sort> CREATOR = new Parcelable.Creator<Sort>() {
        @Override
        public Sort createFromParcel(Parcel source) {
            return new Sort(source);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    };
}
