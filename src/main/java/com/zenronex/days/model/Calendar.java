/*
 * Holds one day's data as twenty-three strings, six ints, two booleans and a list of AlmanacTime
 * records, and carries it across Android Parcel boundaries. writeToParcel emits the ints, the leap
 * flag, the strings, the valid flag and then the list. The Parcel constructor reads them back in
 * that same order and hands each list element to AlmanacTime.CREATOR. Apart from parceling, the
 * class is plain getters and setters; no setter checks values or keeps the numeric and text fields
 * in step.
 */
package com.zenronex.days.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Shares its simple name with java.util.Calendar, so a file that needs both must fully qualify one
 * of them.
 */
public class Calendar implements Parcelable {
    /**
     * String fields start out empty, so getters return non-null on a fresh instance. A setter can
     * still store null, which writeString and readString carry through as null.
     */
    private String lunarYear = "";
    private String lunarMonth = "";
    private String lunarDay = "";
    private String lunarLabel = "";
    private String taishen = "";
    private String wuxing = "";
    private String chong = "";
    private String pengzubaiji = "";
    private String yi = "";
    private String ji = "";
    private String xingxiu = "";
    private String zhushenfangwei = "";
    private String xsyj = "";
    private String jsyq = "";
    private String zhishen = "";
    private String twelfthShen = "";
    private String caishen = "";
    private String fushen = "";
    private String xishen = "";
    private String shengmen = "";
    private String week = "";
    private String weekOfYear = "";
    private String shuxiang = "";
    /**
     * The numeric date fields have no initializer and start at 0, so an unset instance reads as
     * year 0, month 0, day 0 rather than a real date.
     */
    private int solarYear;
    private int solarMonth;
    private int solarDay;
    private int lunarYearNum;
    private int lunarMonthNum;
    private int lunarDayNum;
    /**
     * Defaults to false; only setLeapMonth and the Parcel constructor ever assign it.
     */
    private boolean leapMonth;
    /**
     * Defaults to false, so a new instance reports not valid until setValid(true) is called or
     * parceling restores a true value.
     */
    private boolean valid;

    /**
     * Unlike the string fields, the list has no default and stays null until setAlmanacTimeList or
     * the Parcel constructor assigns it. writeTypedList writes a null list as a marker, and
     * createTypedArrayList reads that marker back as null.
     */
    private List<AlmanacTime> almanacTimeList;

    public Calendar() {
    }

    /**
     * The read order must mirror writeToParcel exactly: six ints, the leap byte, twenty-three
     * strings, the valid byte, then the list. A new field has to go in at the same position on
     * both sides, or every later value lands in the wrong field.
     */
    protected Calendar(Parcel in) {
        solarYear = in.readInt();
        solarMonth = in.readInt();
        solarDay = in.readInt();
        lunarYearNum = in.readInt();
        lunarMonthNum = in.readInt();
        lunarDayNum = in.readInt();
        // Booleans travel as one byte. Any nonzero byte reads back as true, while writeToParcel
        // only ever writes 1 or 0.
        leapMonth = in.readByte() != 0;
        lunarYear = in.readString();
        lunarMonth = in.readString();
        lunarDay = in.readString();
        lunarLabel = in.readString();
        taishen = in.readString();
        wuxing = in.readString();
        chong = in.readString();
        pengzubaiji = in.readString();
        yi = in.readString();
        ji = in.readString();
        xingxiu = in.readString();
        zhushenfangwei = in.readString();
        xsyj = in.readString();
        jsyq = in.readString();
        zhishen = in.readString();
        twelfthShen = in.readString();
        caishen = in.readString();
        fushen = in.readString();
        xishen = in.readString();
        shengmen = in.readString();
        week = in.readString();
        weekOfYear = in.readString();
        shuxiang = in.readString();
        valid = in.readByte() != 0;
        // Builds a new ArrayList through AlmanacTime.CREATOR, so the restored list is a fresh
        // object, not the sender's instance.
        almanacTimeList = in.createTypedArrayList(AlmanacTime.CREATOR);
    }

    public static final Creator<Calendar> CREATOR = new Creator<Calendar>() {
        @Override
        public Calendar createFromParcel(Parcel in) {
            return new Calendar(in);
        }

        @Override
        public Calendar[] newArray(int size) {
            return new Calendar[size];
        }
    };

    /**
     * Static accessor that returns the same CREATOR instance as the public field.
     */
    public static Creator<Calendar> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither this class nor its list elements hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints go first; the Parcel constructor depends on them being in this position.
        dest.writeInt(solarYear);
        dest.writeInt(solarMonth);
        dest.writeInt(solarDay);
        dest.writeInt(lunarYearNum);
        dest.writeInt(lunarMonthNum);
        dest.writeInt(lunarDayNum);
        dest.writeByte((byte) (leapMonth ? 1 : 0));
        dest.writeString(lunarYear);
        dest.writeString(lunarMonth);
        dest.writeString(lunarDay);
        dest.writeString(lunarLabel);
        dest.writeString(taishen);
        dest.writeString(wuxing);
        dest.writeString(chong);
        dest.writeString(pengzubaiji);
        dest.writeString(yi);
        dest.writeString(ji);
        dest.writeString(xingxiu);
        dest.writeString(zhushenfangwei);
        dest.writeString(xsyj);
        dest.writeString(jsyq);
        dest.writeString(zhishen);
        dest.writeString(twelfthShen);
        dest.writeString(caishen);
        dest.writeString(fushen);
        dest.writeString(xishen);
        dest.writeString(shengmen);
        dest.writeString(week);
        dest.writeString(weekOfYear);
        dest.writeString(shuxiang);
        dest.writeByte((byte) (valid ? 1 : 0));
        // The list goes last, and each element is written through AlmanacTime.writeToParcel.
        dest.writeTypedList(almanacTimeList);
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this instance and in what
     * writeToParcel later sends.
     */
    public List<AlmanacTime> getAlmanacTimeList() {
        return almanacTimeList;
    }

    public String getCaishen() {
        return caishen;
    }

    public String getChong() {
        return chong;
    }

    public String getFushen() {
        return fushen;
    }

    public String getJi() {
        return ji;
    }

    public String getJsyq() {
        return jsyq;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public int getLunarDayNum() {
        return lunarDayNum;
    }

    public String getLunarLabel() {
        return lunarLabel;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarMonthNum() {
        return lunarMonthNum;
    }

    public String getLunarYear() {
        return lunarYear;
    }

    public int getLunarYearNum() {
        return lunarYearNum;
    }

    public String getPengzubaiji() {
        return pengzubaiji;
    }

    public String getShengmen() {
        return shengmen;
    }

    public String getShuxiang() {
        return shuxiang;
    }

    public int getSolarDay() {
        return solarDay;
    }

    public int getSolarMonth() {
        return solarMonth;
    }

    public int getSolarYear() {
        return solarYear;
    }

    public String getTaishen() {
        return taishen;
    }

    public String getTwelfthShen() {
        return twelfthShen;
    }

    public String getWeek() {
        return week;
    }

    public String getWeekOfYear() {
        return weekOfYear;
    }

    public String getWuxing() {
        return wuxing;
    }

    public String getXingxiu() {
        return xingxiu;
    }

    public String getXishen() {
        return xishen;
    }

    public String getXsyj() {
        return xsyj;
    }

    public String getYi() {
        return yi;
    }

    public String getZhishen() {
        return zhishen;
    }

    public String getZhushenfangwei() {
        return zhushenfangwei;
    }

    public boolean isLeapMonth() {
        return leapMonth;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Stores the reference without copying it; null is accepted and parcels as null.
     */
    public void setAlmanacTimeList(List<AlmanacTime> almanacTimeList) {
        this.almanacTimeList = almanacTimeList;
    }

    public void setCaishen(String caishen) {
        this.caishen = caishen;
    }

    public void setChong(String chong) {
        this.chong = chong;
    }

    public void setFushen(String fushen) {
        this.fushen = fushen;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setJsyq(String jsyq) {
        this.jsyq = jsyq;
    }

    public void setLeapMonth(boolean leapMonth) {
        this.leapMonth = leapMonth;
    }

    public void setLunarDay(String lunarDay) {
        this.lunarDay = lunarDay;
    }

    public void setLunarDayNum(int lunarDayNum) {
        this.lunarDayNum = lunarDayNum;
    }

    public void setLunarLabel(String lunarLabel) {
        this.lunarLabel = lunarLabel;
    }

    public void setLunarMonth(String lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public void setLunarMonthNum(int lunarMonthNum) {
        this.lunarMonthNum = lunarMonthNum;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public void setLunarYearNum(int lunarYearNum) {
        this.lunarYearNum = lunarYearNum;
    }

    public void setPengzubaiji(String pengzubaiji) {
        this.pengzubaiji = pengzubaiji;
    }

    public void setShengmen(String shengmen) {
        this.shengmen = shengmen;
    }

    public void setShuxiang(String shuxiang) {
        this.shuxiang = shuxiang;
    }

    public void setSolarDay(int solarDay) {
        this.solarDay = solarDay;
    }

    public void setSolarMonth(int solarMonth) {
        this.solarMonth = solarMonth;
    }

    public void setSolarYear(int solarYear) {
        this.solarYear = solarYear;
    }

    public void setTaishen(String taishen) {
        this.taishen = taishen;
    }

    public void setTwelfthShen(String twelfthShen) {
        this.twelfthShen = twelfthShen;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWeekOfYear(String weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    public void setWuxing(String wuxing) {
        this.wuxing = wuxing;
    }

    public void setXingxiu(String xingxiu) {
        this.xingxiu = xingxiu;
    }

    public void setXishen(String xishen) {
        this.xishen = xishen;
    }

    public void setXsyj(String xsyj) {
        this.xsyj = xsyj;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public void setZhishen(String zhishen) {
        this.zhishen = zhishen;
    }

    public void setZhushenfangwei(String zhushenfangwei) {
        this.zhushenfangwei = zhushenfangwei;
    }
}
