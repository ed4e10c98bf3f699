/*
 * Serializable data holder for one résumé or work-group profile: personal details, contact and
 * pricing text, review and call status, counters, group membership, and two nested lists of work
 * types and projects. Every field is a String or List with no initialiser, so each one starts null
 * until its setter runs, and no getter parses, checks or copies what it returns.
 */
package com.ky.bean;

import java.io.Serializable;
import java.util.List;

public class GroupCVBean implements Serializable{

	/**
	 * A fixed serial version keeps previously serialized instances readable; change it only when
	 * the field set changes incompatibly.
	 */
	private static final long serialVersionUID = 7355661095915649196L;
	private String resumeid;
	/**
	 * Numeric-looking values such as score, price and the counters are kept as text, so callers
	 * must parse them and handle null or non-numeric input.
	 */
	private String score;
	private String headimg;
	private String realname;
	private String gendername;
	private String liveplace;//所在城市
	private String liveplacename;
	private String nativeplace;//籍贯
	private String nativeplacename;//籍贯所在城市
	private String workage;
	private String tele;
	private String price;
	private String isshow;//否显示联系方式0为显示  1为不显示
	private String introduct;//个人简介
	private String verify;//'审核状态 0 待审核 1 成功 2 失败' ,
	private String iscall;//'0未接通 1已接通' ,
	private String recommendcount;
	private String  peoplecount;//'合作人数',
	private String ver;//用于判断更新
	private String readcount;//阅读量
	private String invitecount;//被邀约的次数
	
	private String groupname;//小组名
	/**
	 * All member ids are held in one String, so splitting it into ids is left to the code that
	 * reads it; the image field below is stored the same way.
	 */
	private String groupmember;//组内人员的id
	private String groupmemberimg;//组内人员的头像列表
	/**
	 * Setters store the caller's list and getters return that same list, so edits made on either
	 * side are seen through the bean.
	 */
	private List<WorkTypeBean> worktypelist;
	private List<ProjectBean> project;
	
	
	/**
	 * Returns the raw flag text; callers compare it with "0" or "1" themselves, and null means it
	 * was never set.
	 */
	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getNativeplacename() {
		return nativeplacename;
	}

	public void setNativeplacename(String nativeplacename) {
		this.nativeplacename = nativeplacename;
	}

	public String getLiveplacename() {
		return liveplacename;
	}

	public void setLiveplacename(String liveplacename) {
		this.liveplacename = liveplacename;
	}

	public String getGendername() {
		return gendername;
	}

	public void setGendername(String gendername) {
		this.gendername = gendername;
	}

	public List<ProjectBean> getProject() {
		return project;
	}

	public void setProject(List<ProjectBean> project) {
		this.project = project;
	}

	public List<WorkTypeBean> getWorktypelist() {
		return worktypelist;
	}

	public void setWorktypelist(List<WorkTypeBean> worktypelist) {
		this.worktypelist = worktypelist;
	}

	/**
	 * Returns the raw ver text unchanged; any comparison that detects an update happens in the
	 * caller.
	 */
	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getGroupmember() {
		return groupmember;
	}

	public void setGroupmember(String groupmember) {
		this.groupmember = groupmember;
	}

	public String getGroupmemberimg() {
		return groupmemberimg;
	}

	public void setGroupmemberimg(String groupmemberimg) {
		this.groupmemberimg = groupmemberimg;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}


	public String getPeoplecount() {
		return peoplecount;
	}

	public void setPeoplecount(String peoplecount) {
		this.peoplecount = peoplecount;
	}

	public String getResumeid() {
		return resumeid;
	}

	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIntroduct() {
		return introduct;
	}

	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getIscall() {
		return iscall;
	}

	public void setIscall(String iscall) {
		this.iscall = iscall;
	}

	public String getNativeplace() {
		return nativeplace;
	}

	public void setNativeplace(String nativeplace) {
		this.nativeplace = nativeplace;
	}

	public String getLiveplace() {
		return liveplace;
	}

	public void setLiveplace(String liveplace) {
		this.liveplace = liveplace;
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

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getRecommendcount() {
		return recommendcount;
	}

	public void setRecommendcount(String recommendcount) {
		this.recommendcount = recommendcount;
	}

	public String getReadcount() {
		return readcount;
	}

	public void setReadcount(String readcount) {
		this.readcount = readcount;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getInvitecount() {
		return invitecount;
	}

	public void setInvitecount(String invitecount) {
		this.invitecount = invitecount;
	}
	

}
