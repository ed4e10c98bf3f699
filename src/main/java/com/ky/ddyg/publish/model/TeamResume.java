/*
 * Carries a team resume as parsed from server replies and stored by xUtils in the teamResume
 * table. Every field is a String with plain getters and setters, and only username carries column
 * annotations.
 */
package com.ky.ddyg.publish.model;

import com.ky.ddyg.model.BaseParams;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 班组简历，按用户名保存在 "teamResume" 表
 */
@Table(name = "teamResume")
public class TeamResume extends BaseParams {
    /**
     * username is the primary key and is never generated, so saveOrUpdate for the same user
     * replaces the stored row instead of adding one.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "username")
    private String username;
    /**
     * Kept apart from username: username keys the local row, while itemid comes with the other
     * fields of the parsed reply.
     */
    private String itemid;
    private String truename;
    /**
     * Age is text, not a number, so any arithmetic needs parsing first.
     */
    private String age;
    private String gender;
    /**
     * The worker type is held as an id and a name side by side, and nothing here keeps the two in
     * step.
     */
    private String catid;
    private String catname;
    private String experience;
    /**
     * Same id and name pairing as the worker type, here for the origin and the area.
     */
    private String originid;
    private String originname;
    private String areaid;
    private String areaname;
    private String mobile;
    /**
     * Scale is text as well, so it needs parsing before it is compared as a number.
     */
    private String scale;
    private String content;
    private String description;

    /**
     * The accessors check nothing, so a null from a reply stays null.
     */
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getItemid() { return itemid; }
    public void setItemid(String itemid) { this.itemid = itemid; }
    public String getTruename() { return truename; }
    public void setTruename(String truename) { this.truename = truename; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getCatid() { return catid; }
    public void setCatid(String catid) { this.catid = catid; }
    public String getCatname() { return catname; }
    public void setCatname(String catname) { this.catname = catname; }
    public String getExperience() { return experience; }
    public void setExperience(String experience) { this.experience = experience; }
    public String getOriginid() { return originid; }
    public void setOriginid(String originid) { this.originid = originid; }
    public String getOriginname() { return originname; }
    public void setOriginname(String originname) { this.originname = originname; }
    public String getAreaid() { return areaid; }
    public void setAreaid(String areaid) { this.areaid = areaid; }
    public String getAreaname() { return areaname; }
    public void setAreaname(String areaname) { this.areaname = areaname; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getScale() { return scale; }
    public void setScale(String scale) { this.scale = scale; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
