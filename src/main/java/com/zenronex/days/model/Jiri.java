/*
 * Plain holder for a set of date-related text fields plus an int distance. Values are set and read
 * through unchecked accessors, and the class does no parceling.
 */
package com.zenronex.days.model;

public class Jiri {
    /**
     * distance starts at 0 and the strings start as null, unlike the empty-string defaults in
     * Calendar and AlmanacTime, so readers should check for null.
     */
    private int distance;
    private String lunarDate;
    private String lunarInfo;
    private String solarDate;
    private String twelfthShen;
    private String week;
    private String xingxiu;
    private String zhishen;

    public int getDistance() {
        return distance;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public String getLunarInfo() {
        return lunarInfo;
    }

    public String getSolarDate() {
        return solarDate;
    }

    public String getTwelfthShen() {
        return twelfthShen;
    }

    public String getWeek() {
        return week;
    }

    public String getXingxiu() {
        return xingxiu;
    }

    public String getZhishen() {
        return zhishen;
    }

    /**
     * Stores any int, including negative values; nothing here bounds or checks it.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public void setLunarInfo(String lunarInfo) {
        this.lunarInfo = lunarInfo;
    }

    public void setSolarDate(String solarDate) {
        this.solarDate = solarDate;
    }

    public void setTwelfthShen(String twelfthShen) {
        this.twelfthShen = twelfthShen;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setXingxiu(String xingxiu) {
        this.xingxiu = xingxiu;
    }

    public void setZhishen(String zhishen) {
        this.zhishen = zhishen;
    }
}
