/*
 * Keeps one record of a nullable id, two int codes and two text fields, shaped like Almanac but
 * with js and xs in place of its text pair. As a Parcelable it is flattened by writeToParcel and
 * rebuilt by the Parcel constructor through CREATOR. The reader must take fields in exactly the
 * writer's order: id marker, jx, gz, js, xs. Any field added to one side needs the same slot on
 * the other.
 */
package com.zenronex.days.almanacdb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每日吉凶
 */
public class AlmanacJx implements Parcelable {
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
     * 吉神
     */
    private String js;
    /**
     * 凶神
     */
    private String xs;

    /**
     * Fields keep Java defaults: ints are 0, strings and id are null.
     */
    public AlmanacJx() {
    }

    protected AlmanacJx(Parcel in) {
        // Reads the presence byte first: 0x00 yields a null id; otherwise a long is read.
        id = in.readByte() == 0x00 ? null : in.readLong();
        jx = in.readInt();
        gz = in.readInt();
        js = in.readString();
        xs = in.readString();
    }

    public AlmanacJx(Long id) {
        this.id = id;
    }

    public AlmanacJx(Long id, int jx, int gz, String js, String xs) {
        this.id = id;
        this.jx = jx;
        this.gz = gz;
        this.js = js;
        this.xs = xs;
    }

    /**
     * Static creator required by the Parcelable contract for unparceling one object or an array of
     * given size.
     */
    public static final Creator<AlmanacJx> CREATOR = new Creator<AlmanacJx>() {
        @Override
        public AlmanacJx createFromParcel(Parcel in) {
            return new AlmanacJx(in);
        }

        @Override
        public AlmanacJx[] newArray(int size) {
            return new AlmanacJx[size];
        }
    };

    public int getGz() {
        return gz;
    }

    public Long getId() {
        return id;
    }

    public String getJs() {
        return js;
    }

    public int getJx() {
        return jx;
    }

    public String getXs() {
        return xs;
    }

    public void setGz(int gz) {
        this.gz = gz;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public void setJx(int jx) {
        this.jx = jx;
    }

    public void setXs(String xs) {
        this.xs = xs;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the written fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is written as a single 0x00 byte with nothing after it; a present id is written as
        // 0x01 followed by its long value.
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        dest.writeInt(jx);
        dest.writeInt(gz);
        dest.writeString(js);
        dest.writeString(xs);
    }
}
