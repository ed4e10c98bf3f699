/*
 * Serializable count record for a work category, holding total, catid and catname as strings. The
 * total getter shows 若干 instead of "0", while toString prints the raw stored value.
 */
package com.ky.ddyg.model;

import java.io.Serializable;

public class WorkTypeNum implements Serializable {
	private String total;
	private String catid;
	private String catname;
	public WorkTypeNum() {
		super();
	}
	public String getCatid() {
		return catid;
	}
	public String getCatname() {
		return catname;
	}
	public String getTotal() {
		// Only the exact string "0" is replaced; null, "00" or " 0" are returned unchanged.
		if ("0".equals(total)) {
			return "若干";
		} else {
			return total;
		}
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	@Override
	public String toString() {
		return "WorkTypeNum{catid='" + catid + "', catname='" + catname
				+ "', total=" + total + "}";
	}
	
}
