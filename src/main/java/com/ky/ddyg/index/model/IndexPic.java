/*
 * Maps a row of the xUtils table indexPic to a serializable object with id, image, url and an
 * updateDate column. The updateDate column is held in the field updaeDate, and every member is a
 * plain getter or setter with no checks.
 */
package com.ky.ddyg.index.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 首页图片封装类
 */
@Table(name = "indexPic")
public class IndexPic implements Serializable {
    /**
     * Because of NoAutoIncrement, xUtils does not generate this key, so a caller must set id
     * before saving.
     */
    @Id
    @NoAutoIncrement
    private Integer id;
    @Column(column = "image")
    private String image;
    @Column(column = "url")
    private String url;
    /**
     * Defaults to the moment the object is built, so an instance that is never given a date still
     * carries a timestamp.
     */
    @Column(column = "updateDate")
    private Date updaeDate = new Date();

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Date getUpdaeDate() {
        return updaeDate;
    }

    public String getUrl() {
        return url;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUpdaeDate(Date updaeDate) {
        this.updaeDate = updaeDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Shows only image and url; id and updaeDate are left out.
     */
    @Override
    public String toString() {
        return "IndexPic{" +
                "image='" + image + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
