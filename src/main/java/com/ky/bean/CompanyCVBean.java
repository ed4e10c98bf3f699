/*
 * Carries a company's resume as plain string fields, plus its list of ProjectBean rows. Values are
 * filled through setters and read through getters without any checking or conversion, so each
 * number or flag comes out exactly as the text that was put in.
 */
package com.ky.bean;

import java.util.List;

/**
 * Company CV; score, verify and the other flags are kept as text.
 */
public class CompanyCVBean {
	private String companyname;
	private String realname;
	private String tele;
	private String address;
	private String region;
	private String introduct;
	/**
	 * Score and verify stay strings, so a screen that needs a number or a yes/no must parse the
	 * value and handle null or malformed text itself.
	 */
	private String score;
	private String verify;
	private String headimg;
	/**
	 * The list is stored as given and may be null if never set. Custom_projectAdapter calls size()
	 * on its list without a null check, so a null list here must not be handed to it.
	 */
	private List<ProjectBean> project;

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getIntroduct() {
		return introduct;
	}

	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public List<ProjectBean> getProject() {
		return project;
	}

	public void setProject(List<ProjectBean> project) {
		this.project = project;
	}

}
