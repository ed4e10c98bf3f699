/*
 * Models one job post, used both as a list row and as the full detail. Every scalar field is a
 * string, and worktypelist holds the post's work types as WorkTypeBean rows. Setters store values
 * exactly as given and getters return them, so parsing, units and defaults are left to the screens
 * that read them. A list row may fill only some fields, so any getter can return null.
 */
package com.ky.bean;

import java.util.List;

/**
 * Job post, as a list item and as the full detail; numbers and flags are kept as text.
 */
public class FindworkBean {
	private String workid;
	private String worksort;
	private String userid;
	private String headimg;
	private String projectname;
	private String projectaddress;
	private String verify;
	/**
	 * Flags such as isfilled and iscall are text. Tests must compare strings with equals, not ==,
	 * and must treat null as a separate case.
	 */
	private String isfilled;
	private String iscall;
	/**
	 * Latitude and longitude are strings, so any map or distance code must parse them and cope
	 * with null or empty values first.
	 */
	private String lat;
	private String lng;
	/**
	 * Distance is stored as given, with no unit attached. Nothing in this class derives it from
	 * lat and lng.
	 */
	private String distance;
	private String catid;
	/**
	 * Start, end and creation times are strings in no format fixed here, so comparing or sorting
	 * them needs parsing first.
	 */
	private String starttime;
	private String endtime;
	private String createtime;
	/**
	 * The work-type names come as one string, kept apart from worktypelist. Setting one does not
	 * update the other, so the two can disagree.
	 */
	private String worktypenms;
	private String paymenttype;
	private String sendername;
	/**
	 * Salary is text as well, so it cannot be summed or compared without parsing.
	 */
	private String salary;
	private String realname;
	private String tele;
	private String limittime;
	private String area;
	private String introduct;
	/**
	 * The sender's resume id and sender type are held as text, exactly as given.
	 */
	private String senderresumeid;
	private String sendertype;
	/**
	 * Shown through Custom_WorktypeAdapter, which calls size() on its list without a null check,
	 * so this list must be non-null before it is passed there.
	 */
	private List<WorkTypeBean> worktypelist;

	public String getWorkid() {
		return workid;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

	public String getWorksort() {
		return worksort;
	}

	public void setWorksort(String worksort) {
		this.worksort = worksort;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getProjectaddress() {
		return projectaddress;
	}

	public void setProjectaddress(String projectaddress) {
		this.projectaddress = projectaddress;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getIsfilled() {
		return isfilled;
	}

	public void setIsfilled(String isfilled) {
		this.isfilled = isfilled;
	}

	public String getIscall() {
		return iscall;
	}

	public void setIscall(String iscall) {
		this.iscall = iscall;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getWorktypenms() {
		return worktypenms;
	}

	public void setWorktypenms(String worktypenms) {
		this.worktypenms = worktypenms;
	}

	public String getPaymenttype() {
		return paymenttype;
	}

	public void setPaymenttype(String paymenttype) {
		this.paymenttype = paymenttype;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getLimittime() {
		return limittime;
	}

	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getIntroduct() {
		return introduct;
	}

	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}

	public String getSenderresumeid() {
		return senderresumeid;
	}

	public void setSenderresumeid(String senderresumeid) {
		this.senderresumeid = senderresumeid;
	}

	public String getSendertype() {
		return sendertype;
	}

	public void setSendertype(String sendertype) {
		this.sendertype = sendertype;
	}

	public List<WorkTypeBean> getWorktypelist() {
		return worktypelist;
	}

	public void setWorktypelist(List<WorkTypeBean> worktypelist) {
		this.worktypelist = worktypelist;
	}

}
