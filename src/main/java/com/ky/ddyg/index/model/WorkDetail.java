/*
 * Serializable bean holding every field that Work has, plus contact, address, content and salary
 * fields and a list of WorkTypeNum rows. Apart from getAcreage, which adds a unit or masks the
 * value, each getter returns its stored field unchanged, and setters store values without checks.
 * Unlike Work, longitude and lantitude are Strings here, so moving values between the two types
 * needs a conversion.
 */
package com.ky.ddyg.index.model;

import com.ky.ddyg.model.WorkTypeNum;

import java.io.Serializable;
import java.util.List;

/**
 * 要约详细信息
 */
public class WorkDetail implements Serializable{
    private String itemid;
    private String title;
    private String construction;
    private String acreage;
    private String truename;
    private String areaid;
    private String areaName;
    private String originName;
    private String address;
    private String mobile;
    private String type;
    private String minsalary;
    private String maxsalary;
    private String total;
    private String period;
    private String startdate;
    private String totime;
    private String welfare;
    private String content;
    /**
     * Each entry is a WorkTypeNum, and getJobarr returns this same list instance, so changes made
     * through it affect this object.
     */
    private List<WorkTypeNum> jobarr;
    private String salary;
    /**
     * Kept as text, so a null or unparsable value only fails where a caller parses it.
     */
    private String longitude;
    private String lantitude;
    private String work;
    private String distance;
    private String onoff;

    /**
     * Appends the unit 平米 unless acreage is "保密", "0", null or empty, in which case it returns
     * "保密". For example, "120" gives "120平米" and "0" gives "保密". The null test comes after the
     * equals calls but still works, because each literal's equals returns false for null instead
     * of throwing.
     */
    public String getAcreage() {
        return (!"保密".equals(acreage) && !"0".equals(acreage)
                && acreage!=null && !"".equals(acreage))?acreage+"平米":"保密";
    }

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaid() {
        return areaid;
    }

    /**
     * Unlike Work.getConstruction, this returns the field as is, so an empty string is not
     * replaced by 未知.
     */
    public String getConstruction() {
        return construction;
    }

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public String getItemid() {
        return itemid;
    }

    public List<WorkTypeNum> getJobarr() {
        return jobarr;
    }

    public String getLantitude() {
        return lantitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMaxsalary() {
        return maxsalary;
    }

    public String getMinsalary() {
        return minsalary;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOnoff() {
        return onoff;
    }

    public String getOriginName() {
        return originName;
    }

    public String getPeriod() {
        return period;
    }

    public String getSalary() {
        return salary;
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

    public String getTruename() {
        return truename;
    }

    public String getType() {
        return type;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getWork() {
        return work;
    }

    /**
     * Stores the raw value; the unit suffix and the masking apply only when it is read through
     * getAcreage.
     */
    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setConstruction(String construction) {
        this.construction = construction;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    /**
     * Keeps the caller's list instance rather than a copy, so later changes to that list show up
     * here.
     */
    public void setJobarr(List<WorkTypeNum> jobarr) {
        this.jobarr = jobarr;
    }

    public void setLantitude(String lantitude) {
        this.lantitude = lantitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMaxsalary(String maxsalary) {
        this.maxsalary = maxsalary;
    }

    public void setMinsalary(String minsalary) {
        this.minsalary = minsalary;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setSalary(String salary) {
        this.salary = salary;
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

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public void setWork(String work) {
        this.work = work;
    }

    /**
     * Prints every field, with acreage in raw form rather than the getAcreage output and jobarr
     * through the list's own toString.
     */
    @Override
    public String toString() {
        return "WorkDetail{" +
                "itemid='" + itemid + '\'' +
                ", title='" + title + '\'' +
                ", construction='" + construction + '\'' +
                ", acreage='" + acreage + '\'' +
                ", truename='" + truename + '\'' +
                ", areaid='" + areaid + '\'' +
                ", areaName='" + areaName + '\'' +
                ", originName='" + originName + '\'' +
                ", address='" + address + '\'' +
                ", mobile='" + mobile + '\'' +
                ", type='" + type + '\'' +
                ", minsalary='" + minsalary + '\'' +
                ", maxsalary='" + maxsalary + '\'' +
                ", total='" + total + '\'' +
                ", period='" + period + '\'' +
                ", startdate='" + startdate + '\'' +
                ", totime='" + totime + '\'' +
                ", welfare='" + welfare + '\'' +
                ", content='" + content + '\'' +
                ", jobarr=" + jobarr +
                ", salary='" + salary + '\'' +
                ", longitude='" + longitude + '\'' +
                ", lantitude='" + lantitude + '\'' +
                ", work='" + work + '\'' +
                ", distance='" + distance + '\'' +
                ", onoff='" + onoff + '\'' +
                '}';
    }
}
