/*
 * Holds one city entry from the picker: its name, number, pinyin forms and province. It is
 * Serializable so it can travel as an Intent extra, though only the name has a getter to read it
 * back.
 */
package com.ky.bean;

import java.io.Serializable;

/**
 * City of the city picker, handed back as an Intent extra.
 */
public class City implements Serializable {
	/**
	 * Fixed at 1 so a serialized City can still be read after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String city;
	private String number;
	private String firstPY;
	private String allPY;
	private String allFristPY;
	private String province;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setFirstPY(String firstPY) {
		this.firstPY = firstPY;
	}

	public void setAllPY(String allPY) {
		this.allPY = allPY;
	}

	public void setAllFristPY(String allFristPY) {
		this.allFristPY = allFristPY;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
