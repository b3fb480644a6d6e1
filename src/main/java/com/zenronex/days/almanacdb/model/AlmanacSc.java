/*
 * Stores one record of an id, a sc code, a gz code and two text fields, and moves it across
 * Android process or component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor share one byte layout: id marker, gz, sc, ji, yi. This order differs from the field
 * declarations, where sc comes first, so a maintainer should follow the read and write methods,
 * not the field list, when changing the layout.
 */
package com.zenronex.days.almanacdb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每日时辰宜忌
 */
public class AlmanacSc implements Parcelable {
    private Long id;
    /**
     * 时辰
     */
    private int sc;
    /**
     * 干支
     */
    private int gz;
    /**
     * 忌
     */
    private String ji;
    /**
     * 宜
     */
    private String yi;

    public AlmanacSc() {
    }

    /**
     * gz is read before sc to mirror writeToParcel; swapping the two would silently exchange their
     * values.
     */
    protected AlmanacSc(Parcel in) {
        id = in.readByte() == 0x00 ? null : in.readLong();
        gz = in.readInt();
        sc = in.readInt();
        ji = in.readString();
        yi = in.readString();
    }

    public AlmanacSc(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is gz then sc, the reverse of the field declarations, so callers must pass
     * them in this order.
     */
    public AlmanacSc(Long id, int gz, int sc, String ji, String yi) {
        this.id = id;
        this.gz = gz;
        this.sc = sc;
        this.ji = ji;
        this.yi = yi;
    }

    /**
     * Used by Android to recreate objects from a parcel.
     */
    public static final Creator<AlmanacSc> CREATOR = new Creator<AlmanacSc>() {
        @Override
        public AlmanacSc createFromParcel(Parcel in) {
            return new AlmanacSc(in);
        }

        @Override
        public AlmanacSc[] newArray(int size) {
            return new AlmanacSc[size];
        }
    };

    public int getGz() {
        return gz;
    }

    public Long getId() {
        return id;
    }

    public String getJi() {
        return ji;
    }

    public int getSc() {
        return sc;
    }

    public String getYi() {
        return yi;
    }

    public void setGz(int gz) {
        this.gz = gz;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setSc(int sc) {
        this.sc = sc;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single flag byte, 0x00 for null or 0x01 then the long, keeps the boxed id nullable
        // across the parcel.
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        dest.writeInt(gz);
        dest.writeInt(sc);
        dest.writeString(ji);
        dest.writeString(yi);
    }
}
