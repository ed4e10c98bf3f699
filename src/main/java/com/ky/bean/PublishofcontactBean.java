/*
 * Serializable record of one contact made on a published work item. It ties a project name, work
 * id and sort value to a contact id, the contacter's name, a résumé id and résumé type, plus a
 * creation time. All fields are Strings with plain getters and setters, and each starts null.
 */
package com.ky.bean;

import java.io.Serializable;

public class PublishofcontactBean implements Serializable{

	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -6994080971174760046L;
	private String projectname;
	private String contactid;
	private String contactername;
	private String worksort;
	private String resumeid;
	private String resumetype;
	private String workid;
 	private String createtime;
	
	
 	public String getContactid() {
		return contactid;
	}
	public void setContactid(String contactid) {
		this.contactid = contactid;
	}
	public String getContactername() {
		return contactername;
	}
	public void setContactername(String contactername) {
		this.contactername = contactername;
	}
	public String getResumeid() {
		return resumeid;
	}
	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
	}
	public String getResumetype() {
		return resumetype;
	}
	public void setResumetype(String resumetype) {
		this.resumetype = resumetype;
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
