/*
 * Plain holder for one carousel ad: an ad URL, an ad type and a related value, all Strings that
 * stay null until set.
 */
package com.ky.bean;

public class CarouselAd {
	private String adurl;
	private String adtype;
	private String value;

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
