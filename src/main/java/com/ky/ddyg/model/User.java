/*
 * Maps the signed-in user to the user table through xUtils annotations. username is the primary
 * key and is never generated, so it must be set before the row is saved. The other fields are
 * plain text with getters and setters and no checks.
 */
package com.ky.ddyg.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 当前登录用户，以用户名为主键保存在 "user" 表
 */
@Table(name = "user")
public class User extends BaseParams {
    //用户名（手机号）
    @Id
    @NoAutoIncrement
    private String username;
    @Column(column = "password")
    private String password;
    //真实姓名
    @Column(column = "truename")
    private String truename;
    /**
     * Stored apart from username even when the username is the phone number; nothing here keeps
     * the two equal.
     */
    @Column(column = "mobile")
    private String mobile;
    @Column(column = "gender")
    private String gender;
    //头像
    @Column(column = "thumb")
    private String thumb;

    public String getUsername() {
        return username;
    }

    /**
     * Changing the username changes the row key, so a later save writes to a different row.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
