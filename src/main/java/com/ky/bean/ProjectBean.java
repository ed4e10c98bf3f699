/*
 * Plain holder for one project line: a work name and a date text, both Strings with getters and
 * setters.
 */
package com.ky.bean;

public class ProjectBean {
	private String date;//time +“年 ”+ time+“个月”
	private String workname;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWorkname() {
		return workname;
	}

	public void setWorkname(String workname) {
		this.workname = workname;
	}

}
