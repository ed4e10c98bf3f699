/*
 * Serializable song record with album, picture, title and a checked flag that starts out false.
 * Only plain accessors are defined, and toString prints the three text fields but leaves out the
 * flag.
 */
package com.ky.ddyg.model;

import java.io.Serializable;

/**
 * 歌曲model
 * 
 */
public class Song implements Serializable {

	/**
	 * Fixed serial id; changing it makes previously serialized Song objects fail to deserialize.
	 */
	private static final long serialVersionUID = -8720176971800126276L;
	private String album;
	private String picture;
	private String title;
	private boolean ckFlag = false;

	public String getAlbum() {
		return album;
	}

	public String getPicture() {
		return picture;
	}

	public String getTitle() {
		return title;
	}

	public boolean isCkFlag() {
		return ckFlag;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setCkFlag(boolean ckFlag) {
		this.ckFlag = ckFlag;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    @Override
    public String toString() {
        return "Song{" +
                "album='" + album + '\'' +
                ", picture='" + picture + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
