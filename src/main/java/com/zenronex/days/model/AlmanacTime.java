/*
 * Holds a record of six strings and one int, and carries it across Android Parcel boundaries.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order.
 * Calendar rebuilds whole lists of these records through this class's CREATOR.
 */
package com.zenronex.days.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlmanacTime implements Parcelable {
    /**
     * Strings start out empty, so getters on a new instance return non-null until a setter stores
     * null.
     */
    private String ganzi = "";
    private String time = "";
    private String chong = "";
    private String yi = "";
    private String ji = "";
    private String zhushen = "";
    private int jx = 0;

    public AlmanacTime() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected AlmanacTime(Parcel in) {
        ganzi = in.readString();
        time = in.readString();
        chong = in.readString();
        yi = in.readString();
        ji = in.readString();
        zhushen = in.readString();
        jx = in.readInt();
    }

    /**
     * Parcel readers, including Calendar's typed-list read, use this to rebuild instances and to
     * size arrays.
     */
    public static final Creator<AlmanacTime> CREATOR = new Creator<AlmanacTime>() {
        @Override
        public AlmanacTime createFromParcel(Parcel in) {
            return new AlmanacTime(in);
        }

        @Override
        public AlmanacTime[] newArray(int size) {
            return new AlmanacTime[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ganzi);
        dest.writeString(time);
        dest.writeString(chong);
        dest.writeString(yi);
        dest.writeString(ji);
        dest.writeString(zhushen);
        dest.writeInt(jx);
    }

    public String getChong() {
        return chong;
    }

    public String getGanzi() {
        return ganzi;
    }

    public String getJi() {
        return ji;
    }

    public int getJx() {
        return jx;
    }

    public String getTime() {
        return time;
    }

    public String getYi() {
        return yi;
    }

    public String getZhushen() {
        return zhushen;
    }

    public void setChong(String chong) {
        this.chong = chong;
    }

    public void setGanzi(String ganzi) {
        this.ganzi = ganzi;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setJx(int jx) {
        this.jx = jx;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public void setZhushen(String zhushen) {
        this.zhushen = zhushen;
    }
}
