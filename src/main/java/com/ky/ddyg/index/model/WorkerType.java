/*
 * Models a category tree in which each WorkerType holds an id, a name, an optional list of child
 * categories and a selection flag.
 */
package com.ky.ddyg.index.model;

import java.io.Serializable;
import java.util.List;

public class WorkerType implements Serializable{
    private String catid;       //栏目ID
    private String catname;     //栏目名称
    /**
     * Child nodes of the same type, so categories can nest to any depth; null until setChildren is
     * called.
     */
    private List<WorkerType> children;
    private boolean isSelected = false;

    public WorkerType() {
    }

    public WorkerType(String catid) {
        this.catid = catid;
    }

    public WorkerType(String catid, String catname) {
        this.catid = catid;
        this.catname = catname;
    }

    /**
     * Overwrites this instance's catid with "0" and catname with 全部 and returns the same object,
     * so new WorkerType().getAll() yields an all-categories entry. Calling it on an existing
     * category replaces that category's values.
     */
    public WorkerType getAll() {
        this.catid = "0";
        this.catname = "全部";
        return this;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public List<WorkerType> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setChildren(List<WorkerType> children) {
        this.children = children;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Recurses through children via the list's toString, printing the whole subtree.
     */
    @Override
    public String toString() {
        return "WorkerType{" +
                "catid=" + catid +
                ", catname='" + catname + '\'' +
                ", children=" + children +
                ", isSelected=" + isSelected +
                '}';
    }
}
