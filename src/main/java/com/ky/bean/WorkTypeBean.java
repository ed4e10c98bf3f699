/*
 * One work type from data.worktypelist[]. Its parentid links it to its group, and the class is
 * Serializable so it can be put in an Intent or Bundle.
 */
package com.ky.bean;

import java.io.Serializable;

/**
 * Work type (from data.worktypelist[]); parentid links a type to its group.
 */
public class WorkTypeBean implements Serializable {
	/**
	 * Kept at 1 so already serialized instances stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String wtid;
	private String wtname;
	private String parentid;

	public String getWtid() {
		return wtid;
	}

	public void setWtid(String wtid) {
		this.wtid = wtid;
	}

	public String getWtname() {
		return wtname;
	}

	public void setWtname(String wtname) {
		this.wtname = wtname;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

}
