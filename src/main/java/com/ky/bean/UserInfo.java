/*
 * Holds the signed-in user as returned by the login calls. Every field is a string set and read
 * unchanged, including ids, age and the flag-like fields. Callers must compare these with equals
 * and must handle null for any field the response did not fill.
 */
package com.ky.bean;

/**
 * Signed-in user as sent by the login calls; every value is kept as text.
 */
public class UserInfo {
	private String username;
	private String realname;
	private String tele;
	/**
	 * The token is stored like any other field. The bean itself neither checks nor clears it.
	 */
	private String token;
	/**
	 * person, group, company and role are plain strings. Whatever they mean is decided by the code
	 * that reads them, not here.
	 */
	private String person;
	private String group;
	private String company;
	/**
	 * The mysend, mycontact and mymsg values are kept as text, so any count shown from them must
	 * be parsed first.
	 */
	private String mysend;
	private String mycontact;
	private String mymsg;
	/**
	 * haveresume is a flag in string form, so test it with equals and not with ==.
	 */
	private String haveresume;
	private String role;
	private String headimg;
	private String userid;
	private String age;
	private String gender;
	private String nativeplace;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getMysend() {
		return mysend;
	}

	public void setMysend(String mysend) {
		this.mysend = mysend;
	}

	public String getMycontact() {
		return mycontact;
	}

	public void setMycontact(String mycontact) {
		this.mycontact = mycontact;
	}

	public String getMymsg() {
		return mymsg;
	}

	public void setMymsg(String mymsg) {
		this.mymsg = mymsg;
	}

	public String getHaveresume() {
		return haveresume;
	}

	public void setHaveresume(String haveresume) {
		this.haveresume = haveresume;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getNativeplace() {
		return nativeplace;
	}

	public void setNativeplace(String nativeplace) {
		this.nativeplace = nativeplace;
	}

}
