/*
 * Models one worker's resume, used both as a list row and as the full profile. Scalar fields are
 * strings. The work types are held as WorkTypeBean rows and the past jobs as ProjectBean rows.
 * Nothing is validated or converted on the way in or out, so a row that omits a field yields null
 * from its getter.
 */
package com.ky.bean;

import java.util.List;

/**
 * Worker CV, as a list item and as the full resume; numbers are kept as text.
 */
public class PersonCVBean {
	private String resumeid;
	private String userid;
	private String headimg;
	private String realname;
	/**
	 * Age and working years are text, so any range check or sort needs parsing and a plan for
	 * null.
	 */
	private String age;
	/**
	 * gender and gendername are separate fields. Setting one leaves the other unchanged, so both
	 * must be set together to stay consistent.
	 */
	private String gender;
	private String gendername;
	private String workage;
	private String score;
	private String lat;
	private String lng;
	private String distance;
	/**
	 * The same split applies to native and live place: each has a value and a name field set on
	 * its own.
	 */
	private String nativeplace;
	private String nativeplacename;
	private String liveplace;
	private String liveplacename;
	/**
	 * Invite and recommend counts are strings, so adding to them needs parsing first.
	 */
	private String invitecount;
	private String recommendcount;
	/**
	 * This names string is independent of worktypelist and is not rebuilt from it.
	 */
	private String worktypenms;
	private String tele;
	private String introduct;
	/**
	 * Stored as given, not copied. Changes made to the list outside this bean show up here.
	 */
	private List<WorkTypeBean> worktypelist;
	/**
	 * Shown by Custom_projectAdapter, which calls size() without a null check, so this list must
	 * be non-null when it is passed there.
	 */
	private List<ProjectBean> workexperience;

	public String getResumeid() {
		return resumeid;
	}

	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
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

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGendername() {
		return gendername;
	}

	public void setGendername(String gendername) {
		this.gendername = gendername;
	}

	public String getWorkage() {
		return workage;
	}

	public void setWorkage(String workage) {
		this.workage = workage;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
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

	public String getNativeplace() {
		return nativeplace;
	}

	public void setNativeplace(String nativeplace) {
		this.nativeplace = nativeplace;
	}

	public String getNativeplacename() {
		return nativeplacename;
	}

	public void setNativeplacename(String nativeplacename) {
		this.nativeplacename = nativeplacename;
	}

	public String getLiveplace() {
		return liveplace;
	}

	public void setLiveplace(String liveplace) {
		this.liveplace = liveplace;
	}

	public String getLiveplacename() {
		return liveplacename;
	}

	public void setLiveplacename(String liveplacename) {
		this.liveplacename = liveplacename;
	}

	public String getInvitecount() {
		return invitecount;
	}

	public void setInvitecount(String invitecount) {
		this.invitecount = invitecount;
	}

	public String getRecommendcount() {
		return recommendcount;
	}

	public void setRecommendcount(String recommendcount) {
		this.recommendcount = recommendcount;
	}

	public String getWorktypenms() {
		return worktypenms;
	}

	public void setWorktypenms(String worktypenms) {
		this.worktypenms = worktypenms;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getIntroduct() {
		return introduct;
	}

	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}

	public List<WorkTypeBean> getWorktypelist() {
		return worktypelist;
	}

	public void setWorktypelist(List<WorkTypeBean> worktypelist) {
		this.worktypelist = worktypelist;
	}

	public List<ProjectBean> getWorkexperience() {
		return workexperience;
	}

	public void setWorkexperience(List<ProjectBean> workexperience) {
		this.workexperience = workexperience;
	}

}
