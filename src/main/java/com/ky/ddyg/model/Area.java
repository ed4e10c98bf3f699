/*
 * Serializable region record that holds an id, a display name and an optional list of child
 * regions, so areas can be nested into a tree. getAll does not create a new object: it turns the
 * instance it is called on into the "all" entry with id "0" and returns that same instance.
 */
package com.ky.ddyg.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地区Model
 * 
 */
public class Area implements Serializable {

    private String areaid;
    private String areaname;

    private List<Area> child;

    public Area() {
    }

    public Area(String areaid, String areaname) {
        this.areaid = areaid;
        this.areaname = areaname;
    }

    /**
     * Overwrites this object's own id and name with the "0"/全部 pair and returns this, so any
     * earlier values are lost; call it on a fresh Area to get a separate entry.
     */
    public Area getAll() {
        this.areaid = "0";
        this.areaname = "全部";
        return this;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public List<Area> getChild() {
        return child;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setChild(List<Area> child) {
        this.child = child;
    }

    @Override
    public String toString() {
        return "Area{" +
                "areaid='" + areaid + '\'' +
                ", areaname='" + areaname + '\'' +
                ", child=" + child +
                '}';
    }
}
