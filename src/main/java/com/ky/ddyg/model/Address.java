/*
 * Holds one located address per row of the address table, mapped by xUtils annotations; the fields
 * are plain values with getters and setters and no checks.
 */
package com.ky.ddyg.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * 用户定位得到的地址，按用户名保存在 "address" 表
 */
@Table(name = "address")
public class Address {
    /**
     * Has no annotation and no accessors, and toString leaves it out.
     */
    private int id;
    @Column(column = "username")
    private String username;
    @Column(column = "lat")
    private double lat;
    @Column(column = "lng")
    private double lng;
    @Column(column = "address")
    private String address;
    /**
     * Kept as a Date, so DateUtil.daysSince can turn it into an age in whole days.
     */
    @Column(column = "updateDate")
    private Date updateDate;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        // Strings are printed in single quotes, for example Address{username='a', lat=1.5, ...},
        // and id is left out.
        return "Address{" +
                "username='" + username + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", address='" + address + '\'' +
                ", updateDate=" + updateDate +
                '}';
    }
}
