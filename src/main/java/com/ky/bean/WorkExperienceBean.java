/*
 * Holds one work-experience line as a date String and a work name String, both null until set.
 */
package com.ky.bean;

public class WorkExperienceBean {
	private String date;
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
