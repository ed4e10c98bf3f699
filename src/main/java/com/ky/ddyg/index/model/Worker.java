/*
 * Serializable bean describing one worker through profile, category, contact and location fields,
 * each reached by a plain getter and setter with no checks. Numbers use boxed types: Integer for
 * age, level, catId and areaid, and Double for the coordinates. Distance and experience stay
 * Strings. The only field with a default is msg, which starts as 无.
 */
package com.ky.ddyg.index.model;

import java.io.Serializable;

/**
 * 工人基本信息
 */
public class Worker implements Serializable{
    private String itemId;
    private String thumb;
    private String trueName;
    private String gender;
    /**
     * Boxed Integer, so an unset age is null, and unboxing it into an int throws
     * NullPointerException; level and catId behave the same way.
     */
    private Integer age;
    private String originId;
    private String originName;
    private Integer level;
    private Integer catId;
    private String catname;
    private String experience;
    private String mobile;
    private String address;
    private Double lantitude;
    private Double longitude;
    private String distance;
    /**
     * Integer here, while Work and WorkDetail keep areaid as a String, so comparing a worker's
     * area with an entry's area needs a conversion.
     */
    private Integer areaid;
    private String areaname;
    private String content;
    /**
     * Starts as 无, so a worker built without a message still reports that placeholder until setMsg
     * changes it.
     */
    private String msg = "无";
    private String title;
    private String fwnum;

    /**
     * Leaves every field null except msg, which keeps its 无 default.
     */
    public Worker() {}

    /**
     * Sets only itemId; as with the no-argument constructor, msg is the only other field holding a
     * value.
     */
    public Worker(String itemId) {
        this.itemId = itemId;
    }

    public String getAddress() {
        return address;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public Integer getCatId() {
        return catId;
    }

    public String getCatname() {
        return catname;
    }

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public String getExperience() {
        return experience;
    }

    public String getFwnum() {
        return fwnum;
    }

    public String getGender() {
        return gender;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Returns the boxed value, which is null until setLantitude is called.
     */
    public Double getLantitude() {
        return lantitude;
    }

    public Integer getLevel() {
        return level;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsg() {
        return msg;
    }

    public String getOriginId() {
        return originId;
    }

    public String getOriginName() {
        return originName;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAreaid(Integer areaid) {
        this.areaid = areaid;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setCatId(Integer catId) {
        this.catId = catId;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setFwnum(String fwnum) {
        this.fwnum = fwnum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLantitude(Double lantitude) {
        this.lantitude = lantitude;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Accepts any value, so passing null drops the 无 default and getMsg then returns null.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /**
     * Lists all 22 fields. Experience is printed without quotes although it is a String, and unset
     * fields print as null.
     */
    @Override
    public String toString() {
        return "Worker{" +
                "itemId='" + itemId + '\'' +
                ", thumb='" + thumb + '\'' +
                ", trueName='" + trueName + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", originId='" + originId + '\'' +
                ", originName='" + originName + '\'' +
                ", level=" + level +
                ", catId=" + catId +
                ", catname='" + catname + '\'' +
                ", experience=" + experience +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", lantitude=" + lantitude +
                ", longitude=" + longitude +
                ", distance='" + distance + '\'' +
                ", areaid=" + areaid +
                ", areaname='" + areaname + '\'' +
                ", content='" + content + '\'' +
                ", msg='" + msg + '\'' +
                ", title='" + title + '\'' +
                ", fwnum='" + fwnum + '\'' +
                '}';
    }
}
