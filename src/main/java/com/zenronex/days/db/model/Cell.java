/*
 * A Parcelable record for one entry: a title, two separate year/month/day triples, a sort name, a
 * description and several flags and counters that the code only stores and hands back. The only
 * logic is Parcel copying. writeToParcel writes every field in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR lets Android rebuild entries from
 * that stream. That path is used when CalendarFragment puts a list of these objects into an Intent
 * for DetailPageActivity.
 */
package com.zenronex.days.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cell implements Parcelable {
    /**
     * Boxed Long, so an entry can exist with no id yet; writeValue and readValue carry a null id
     * through a Parcel unchanged.
     */
    private Long id;
    private String title;
    private int year;
    private int month;
    private int day;
    /**
     * A second date triple, separate from year/month/day; CalendarFragment places its month
     * markers by getSolarDay only.
     */
    private int solarYear;
    private int solarMonth;
    private int solarDay;
    private String sortname;
    private String desc;
    private int repeattype;
    private boolean datetype;
    private int imageID;
    private boolean hasadd;
    private int addday;
    private long currentTimeMillis;
    private boolean isalarm;
    private int beforeday;
    private String beforetime;
    private boolean systemthing;
    private int daysType;
    /**
     * The three mDb fields are left out of the full constructor. They stay 0 until
     * setDbYear/setDbMonth/setDbDay set them or a Parcel restores them.
     */
    private int mDbYear;
    private int mDbMonth;
    private int mDbDay;

    /**
     * Sets only the id; every other field keeps its Java default (0, false or null).
     */
    public Cell(Long id) {
        this.id = id;
    }

    public Cell() {
    }

    /**
     * Copies each argument into the field of the same name; mDbYear, mDbMonth and mDbDay are not
     * parameters and remain 0.
     */
    public Cell(Long id, String title, int year, int month, int day, int solarYear, int solarMonth, int solarDay, String sortname, String desc, int repeattype, boolean datetype, int imageID, boolean hasadd, int addday, long currentTimeMillis, boolean isalarm, int beforeday, String beforetime, boolean systemthing, int daysType) {
        this.id = id;
        this.title = title;
        this.year = year;
        this.month = month;
        this.day = day;
        this.solarYear = solarYear;
        this.solarMonth = solarMonth;
        this.solarDay = solarDay;
        this.sortname = sortname;
        this.desc = desc;
        this.repeattype = repeattype;
        this.datetype = datetype;
        this.imageID = imageID;
        this.hasadd = hasadd;
        this.addday = addday;
        this.currentTimeMillis = currentTimeMillis;
        this.isalarm = isalarm;
        this.beforeday = beforeday;
        this.beforetime = beforetime;
        this.systemthing = systemthing;
        this.daysType = daysType;
    }

    public int getAddday() {
        return this.addday;
    }

    public int getBeforeday() {
        return this.beforeday;
    }

    public String getBeforetime() {
        return this.beforetime;
    }

    public long getCurrentTimeMillis() {
        return this.currentTimeMillis;
    }

    public boolean getDatetype() {
        return this.datetype;
    }

    public int getDay() {
        return this.day;
    }

    public String getDesc() {
        return this.desc;
    }

    public boolean getHasadd() {
        return this.hasadd;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getImageID() {
        return this.imageID;
    }

    public boolean getIsalarm() {
        return this.isalarm;
    }

    public int getMonth() {
        return this.month;
    }

    public int getRepeattype() {
        return this.repeattype;
    }

    public int getSolarDay() {
        return this.solarDay;
    }

    public int getSolarMonth() {
        return this.solarMonth;
    }

    public int getSolarYear() {
        return this.solarYear;
    }

    public String getSortname() {
        return this.sortname;
    }

    public boolean getSystemthing() {
        return this.systemthing;
    }

    public String getTitle() {
        return this.title;
    }

    public int getYear() {
        return this.year;
    }

    public void setAddday(int addday) {
        this.addday = addday;
    }

    public void setBeforeday(int beforeday) {
        this.beforeday = beforeday;
    }

    public void setBeforetime(String beforetime) {
        this.beforetime = beforetime;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setDatetype(boolean datetype) {
        this.datetype = datetype;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHasadd(boolean hasadd) {
        this.hasadd = hasadd;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public void setIsalarm(boolean isalarm) {
        this.isalarm = isalarm;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setRepeattype(int repeattype) {
        this.repeattype = repeattype;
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

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public void setSystemthing(boolean systemthing) {
        this.systemthing = systemthing;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getDaysType() {
        return daysType;
    }

    public void setDaysType(int daysType) {
        this.daysType = daysType;
    }

    public int getDbYear() {
        return mDbYear;
    }

    public void setDbYear(int dbYear) {
        mDbYear = dbYear;
    }

    public int getDbMonth() {
        return mDbMonth;
    }

    public void setDbMonth(int dbMonth) {
        mDbMonth = dbMonth;
    }

    public int getDbDay() {
        return mDbDay;
    }

    public void setDbDay(int dbDay) {
        mDbDay = dbDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, which is what allows a null id; a plain
        // writeLong would fail on null.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeInt(this.solarYear);
        dest.writeInt(this.solarMonth);
        dest.writeInt(this.solarDay);
        dest.writeString(this.sortname);
        dest.writeString(this.desc);
        dest.writeInt(this.repeattype);
        // Parcel has no boolean writer here, so each flag is written as a byte 1 or 0 and read
        // back as "byte != 0".
        dest.writeByte(this.datetype ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imageID);
        dest.writeByte(this.hasadd ? (byte) 1 : (byte) 0);
        dest.writeInt(this.addday);
        dest.writeLong(this.currentTimeMillis);
        dest.writeByte(this.isalarm ? (byte) 1 : (byte) 0);
        dest.writeInt(this.beforeday);
        dest.writeString(this.beforetime);
        dest.writeByte(this.systemthing ? (byte) 1 : (byte) 0);
        dest.writeInt(this.daysType);
        dest.writeInt(this.mDbYear);
        dest.writeInt(this.mDbMonth);
        dest.writeInt(this.mDbDay);
    }

    /**
     * Must read fields in exactly the sequence writeToParcel wrote them; for example, reading
     * daysType before systemthing would load systemthing's byte into daysType.
     */
    protected Cell(Parcel in) {
        // Long's class loader is passed so readValue can resolve the boxed type tagged by
        // writeValue; the cast yields null when null was written.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.solarYear = in.readInt();
        this.solarMonth = in.readInt();
        this.solarDay = in.readInt();
        this.sortname = in.readString();
        this.desc = in.readString();
        this.repeattype = in.readInt();
        this.datetype = in.readByte() != 0;
        this.imageID = in.readInt();
        this.hasadd = in.readByte() != 0;
        this.addday = in.readInt();
        this.currentTimeMillis = in.readLong();
        this.isalarm = in.readByte() != 0;
        this.beforeday = in.readInt();
        this.beforetime = in.readString();
        this.systemthing = in.readByte() != 0;
        this.daysType = in.readInt();
        this.mDbYear = in.readInt();
        this.mDbMonth = in.readInt();
        this.mDbDay = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild Cell objects and arrays
     * of them from a Parcel.
     */
    public static final Creator<Cell> CREATOR = new Creator<Cell>() {
        public Cell createFromParcel(Parcel source) {
            return new Cell(source);
        }

        // Returns an array of nulls of the requested size; Android fills it when it unparcels a
        // typed array.
        public Cell[] newArray(int size) {
            return new Cell[size];
        }
    };
}
