/*
 * Serializable bean with thirteen String fields and two Double coordinates, which code fills and
 * reads through setters and getters. Nothing is checked when a value is set. Only getConstruction
 * changes a value on the way out; every other getter returns its field directly.
 */
package com.ky.ddyg.index.model;

import java.io.Serializable;

/**
 * 要约信息
 */
public class Work  implements Serializable{
    private String itemid;
    private String areaid;
    private String title;
    private String minsalary;
    private String maxsalary;
    private String total;
    private String period;
    private String startdate;
    private String welfare;
    private String distance;
    private String construction;
    /**
     * Coordinates are boxed Double, so they stay null until set, and unboxing a missing one into a
     * double throws NullPointerException.
     */
    private Double longitude;
    private Double lantitude;
    private String totime;
    private String onoff;

    /**
     * The no-argument constructor leaves every field null, for code that fills the object through
     * setters.
     */
    public Work() {
    }

    /**
     * Sets only itemid and leaves every other field null, giving an object that carries just an
     * identifier.
     */
    public Work(String itemid) {
        this.itemid = itemid;
    }

    public String getAreaid() {
        return areaid;
    }

    /**
     * Replaces an empty string with the placeholder 未知, so "" returns 未知 while "abc" comes back
     * unchanged. Null also comes back as null, because "".equals(null) is false.
     */
    public String getConstruction() {
        return "".equals(construction)?"未知":construction;
    }

    public String getDistance() {
        return distance;
    }

    public String getItemid() {
        return itemid;
    }

    public Double getLantitude() {
        return lantitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMaxsalary() {
        return maxsalary;
    }

    public String getMinsalary() {
        return minsalary;
    }

    public String getOnoff() {
        return onoff;
    }

    public String getPeriod() {
        return period;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public String getTotime() {
        return totime;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setConstruction(String construction) {
        this.construction = construction;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setLantitude(Double lantitude) {
        this.lantitude = lantitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMaxsalary(String maxsalary) {
        this.maxsalary = maxsalary;
    }

    public void setMinsalary(String minsalary) {
        this.minsalary = minsalary;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    /**
     * Lists twelve of the fifteen fields: construction, totime and onoff are absent. The Double
     * coordinates are wrapped in quotes like the strings.
     */
    @Override
    public String toString() {
        return "Work{" +
                "itemid='" + itemid + '\'' +
                ", areaid='" + areaid + '\'' +
                ", title='" + title + '\'' +
                ", minsalary='" + minsalary + '\'' +
                ", maxsalary='" + maxsalary + '\'' +
                ", total='" + total + '\'' +
                ", period='" + period + '\'' +
                ", startdate='" + startdate + '\'' +
                ", welfare='" + welfare + '\'' +
                ", distance='" + distance + '\'' +
                ", longitude='" + longitude + '\'' +
                ", lantitude='" + lantitude + '\'' +
                '}';
    }
}
