/*
 * Serializable record of one published work item: project name, work id, sort value, status name
 * and creation time, all Strings that stay null until set.
 */
package com.ky.bean;

import java.io.Serializable;

public class PublishBean implements Serializable{
	/**
	 * A fixed serial version lets stored or passed instances still deserialize while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 394850008797537792L;
	private String projectname;
	private String workid;
	private String worksort;
	private String statusnm;
	private String createtime;
	public String getStatusnm() {
		return statusnm;
	}
	public void setStatusnm(String statusnm) {
		this.statusnm = statusnm;
	}
	public String getProjectname() {
		return projectname;
	}
	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}
	public String getWorksort() {
		return worksort;
	}
	public void setWorksort(String worksort) {
		this.worksort = worksort;
	}
	public String getWorkid() {
		return workid;
	}
	public void setWorkid(String workid) {
		this.workid = workid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	

}
