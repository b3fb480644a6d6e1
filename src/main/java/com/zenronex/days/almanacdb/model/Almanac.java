/*
 * Holds one day's record: a nullable id, two int codes and two text fields, passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both must change
 * together.
 */
package com.zenronex.days.almanacdb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每日宜忌
 */
public class Almanac implements Parcelable {
    private Long id;
    /**
     * 吉凶
     */
    private int jx;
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

    /**
     * Leaves jx and gz at 0 and both strings null until the setters are called.
     */
    public Almanac() {
    }

    public Almanac(Long id) {
        this.id = id;
    }

    public Almanac(Long id, int jx, int gz, String ji, String yi) {
        this.id = id;
        this.jx = jx;
        this.gz = gz;
        this.ji = ji;
        this.yi = yi;
    }

    protected Almanac(Parcel in) {
        // A 0x00 marker means the id was null when written and no long follows; any other byte
        // means the next long is the id.
        id = in.readByte() == 0x00 ? null : in.readLong();
        jx = in.readInt();
        gz = in.readInt();
        ji = in.readString();
        yi = in.readString();
    }

    /**
     * Android finds this static field by name when rebuilding instances or arrays from a parcel.
     */
    public static final Creator<Almanac> CREATOR = new Creator<Almanac>() {
        @Override
        public Almanac createFromParcel(Parcel in) {
            return new Almanac(in);
        }

        @Override
        public Almanac[] newArray(int size) {
            return new Almanac[size];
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

    public int getJx() {
        return jx;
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

    public void setJx(int jx) {
        this.jx = jx;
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
        // The marker byte lets a null id travel, since writeLong takes only a primitive value.
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        dest.writeInt(jx);
        dest.writeInt(gz);
        dest.writeString(ji);
        dest.writeString(yi);
    }
}
