/*
 * Gson target for a reply whose song array fills this list.
 */
package com.ky.ddyg.model;

import java.util.List;

/**
 * 歌曲列表接口的返回
 */
public class ResultList {
	public List<Song> song;
}
