/*
 * Serializable record of one invitation: project name, invite id, sort value, work id and invite
 * time, all Strings that stay null until set and are returned as stored.
 */
package com.ky.bean;

import java.io.Serializable;

public class InviteBean implements Serializable {

	/**
	 * A fixed serial version keeps older serialized invitations readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -8371980182822848495L;
	private String projectname;
	private String inviteid;
	private String invitesort;
	private String workid;
	private String invitetime;

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getInvitesort() {
		return invitesort;
	}

	public void setInvitesort(String invitesort) {
		this.invitesort = invitesort;
	}

	public String getInviteid() {
		return inviteid;
	}

	public void setInviteid(String inviteid) {
		this.inviteid = inviteid;
	}

	public String getWorkid() {
		return workid;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

	public String getInvitetime() {
		return invitetime;
	}

	public void setInvitetime(String invitetime) {
		this.invitetime = invitetime;
	}

}
