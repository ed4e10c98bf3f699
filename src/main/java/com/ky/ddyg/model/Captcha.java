/*
 * Serializable pair of a check code string and a boxed Integer result with plain accessors;
 * because result is an Integer, it stays null until set rather than defaulting to 0.
 */
package com.ky.ddyg.model;

import java.io.Serializable;

public class Captcha implements Serializable {

	private String checkCode;
	private Integer result;

	public String getCheckCode() {
		return checkCode;
	}

	public Integer getResult() {
		return result;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

    @Override
    public String toString() {
        return "Captcha{" +
                "result=" + result +
                ", checkCode='" + checkCode + '\'' +
                '}';
    }
}
