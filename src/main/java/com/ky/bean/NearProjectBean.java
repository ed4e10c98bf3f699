/*
 * Describes one project found near a location, as a row of data.projectlist[]. The strings pass
 * through the setters and getters unchanged, and workid and worksort tie the row back to a job
 * post.
 */
package com.ky.bean;

/**
 * Project near a location (from data.projectlist[]); lat and lng are text.
 */
public class NearProjectBean {
	/**
	 * The coordinates are text and must be parsed to doubles before placing a marker. A null or
	 * empty value would make that parse fail.
	 */
	private String lat;
	private String lng;
	private String projectname;
	private String serviceproject;
	private String img;
	private String area;
	private String model;
	private String url;
	private String headimg;
	/**
	 * Same names as the id and sort fields of FindworkBean. Nothing here checks that they match an
	 * existing post.
	 */
	private String workid;
	private String worksort;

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

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getServiceproject() {
		return serviceproject;
	}

	public void setServiceproject(String serviceproject) {
		this.serviceproject = serviceproject;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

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

}
