/*
 * Abstract serializable holder for the shared request fields m and job, which subclasses inherit
 * and fill before a request is built; toString prints only these two.
 */
package com.ky.ddyg.model;

import java.io.Serializable;

/**
 * URL公共参数Model
 * 
 */
public abstract class BaseParams implements Serializable{
	private String m;
	private String job;

	public String getJob() {
		return job;
	}

	public String getM() {
		return m;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setM(String m) {
		this.m = m;
	}

    @Override
    public String toString() {
        return "BaseParams{" +
                "m='" + m + '\'' +
                ", job='" + job + '\'' +
                '}';
    }
}
