/*
 * Serializable record of one contact entry: project name, contact id, sort value, work id and
 * contact time, all Strings that start null and are returned exactly as set.
 */
package com.ky.bean;

import java.io.Serializable;

public class ContactBean implements Serializable{

	/**
	 * A fixed serial version keeps serialized contacts readable across builds as long as the field
	 * set stays compatible.
	 */
	private static final long serialVersionUID = -2021760419174442708L;
	private String projectname;
	private String contactid;
	private String contactsort;
	private String workid;
	private String contacttime;

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getContactsort() {
		return contactsort;
	}

	public void setContactsort(String contactsort) {
		this.contactsort = contactsort;
	}

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getWorkid() {
		return workid;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

	public String getContacttime() {
		return contacttime;
	}

	public void setContacttime(String contacttime) {
		this.contacttime = contacttime;
	}

}
