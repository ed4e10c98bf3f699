package com.ky.bean;

/**
 * One work type row of a publish form: the picked type and how many people are wanted.
 */
public class WorkTypeEditBean {
	private String wtid;
	private String wtname;
	private String count;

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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
