/*
 * Holds a version string and an id string, each with a getter and setter and null until set.
 */
package com.ky.bean;

public class UpdateBean {
	private String nowver;
	private String cvid;

	public String getCvid() {
		return cvid;
	}

	public void setCvid(String cvid) {
		this.cvid = cvid;
	}

	public String getNowver() {
		return nowver;
	}

	public void setNowver(String nowver) {
		this.nowver = nowver;
	}

}
