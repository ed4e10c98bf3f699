/*
 * Maps one user's resume onto the xUtils "resume" table: the annotations name each column,
 * username is the primary key supplied by the caller, and the getters and setters only read and
 * write the fields.
 */
package com.ky.ddyg.my.model;

import com.ky.ddyg.model.BaseParams;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Every field is a String, including age and experience, so this class stores them as text and
 * does no parsing or range checks.
 */
@Table(name = "resume")
public class Resume extends BaseParams {

    //用户名
    @Id
    @NoAutoIncrement
    private String username;

    //简历ID
    @Column(column = "itemid")
    private String itemid;
    //行业id
    @Column(column = "catid")
    private String catid;
    //行业名称
    @Column(column = "catname")
    private String catname;
    //工种id
    @Column(column = "originid")
    private String originid;
    //工种名称
    @Column(column = "originname")
    private String originname;
    //地址id
    @Column(column = "areaid")
    private String areaid;
    //地址名称
    @Column(column = "areaname")
    private String areaname;
    //真实姓名
    @Column(column = "truename")
    private String truename;
    //性别
    @Column(column = "gender")
    private String gender;
    //联系电话
    @Column(defaultValue = "mobile")
    private String mobile;
    //工作年限
    @Column(column = "experience")
    private String experience;
    //年龄
    @Column(column = "age")
    private String age;
    //头像
    @Column(column = "thumb")
    private String thumb;
    //审核状态
    @Column(column = "status")
    private String status;
    //当前状况
    @Column(column = "situation")
    private String situation;
    //介绍
    @Column(column = "content")
    private String content;

    public String getAge() {
        return age;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getContent() {
        return content;
    }

    public String getExperience() {
        return experience;
    }

    public String getGender() {
        return gender;
    }

    public String getItemid() {
        return itemid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOriginid() {
        return originid;
    }

    public String getOriginname() {
        return originname;
    }

    public String getSituation() {
        return situation;
    }

    public String getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTruename() {
        return truename;
    }

    /**
     * Returns the primary-key value of this row.
     */
    public String getUsername() {
        return username;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOriginid(String originid) {
        this.originid = originid;
    }

    public void setOriginname(String originname) {
        this.originname = originname;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    /**
     * Changes the value that identifies the row in the table.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Lists all seventeen fields with their values in quotes; string concatenation turns a null
     * field into the text null, so it prints as 'null'.
     */
    @Override
    public String toString() {
        return "Resume{" +
                "username='" + username + '\'' +
                ", itemid='" + itemid + '\'' +
                ", catid='" + catid + '\'' +
                ", catname='" + catname + '\'' +
                ", originid='" + originid + '\'' +
                ", originname='" + originname + '\'' +
                ", areaid='" + areaid + '\'' +
                ", areaname='" + areaname + '\'' +
                ", truename='" + truename + '\'' +
                ", gender='" + gender + '\'' +
                ", mobile='" + mobile + '\'' +
                ", experience='" + experience + '\'' +
                ", age='" + age + '\'' +
                ", thumb='" + thumb + '\'' +
                ", status='" + status + '\'' +
                ", situation='" + situation + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
