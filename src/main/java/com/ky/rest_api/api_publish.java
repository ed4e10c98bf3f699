/*
 * Posts a new work listing to the handler endpoint, either as a worker or as a group depending on
 * which method is called. The two methods differ only in the "fun" value and send the same twenty
 * form fields taken unchanged from their arguments. Each returns a short status code instead of
 * the reply body.
 */
package com.ky.rest_api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class api_publish {
	// 发布工人工作信息
	public static String send_addworkofworker(String username, String token,
			String projectname, String projectaddress, String regionid,
			String catid, String paymenttype, String salary, String realname,
			String tele, String iscall, String isshow, String area,
			String limittime, String starttime, String endtime,
			String worktypeids, String introduct, String lat, String lng) {
		// Returns "0" on status "0", "-2" on any other status, "-3" on an exception, or "-1"
		// unchanged when submitPostData gave it, because result still holds the raw reply then.
		String result = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "send_addworkofworker");
			params.put("username", username);
			params.put("token", token);
			params.put("projectname", projectname);
			params.put("projectaddress", projectaddress);
			params.put("regionid", regionid);
			params.put("catid", catid);
			params.put("paymenttype", paymenttype);
			params.put("salary", salary);
			params.put("realname", realname);
			params.put("tele", tele);
			params.put("iscall", iscall);
			params.put("isshow", isshow);
			params.put("area", area);
			params.put("limittime", limittime);
			params.put("starttime", starttime);
			params.put("endtime", endtime);
			// worktypeids, lat and lng are sent exactly as the caller formatted them; no joining
			// or number parsing happens here.
			params.put("worktypeids", worktypeids);
			params.put("introduct", introduct);
			params.put("lat", lat);
			params.put("lng", lng);
			result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					result = "0";
				} else {
					result = "-2";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "-3";
		}
		return result;
	}

	// 发布班组工作信息
	public static String send_addworkofgroup(String username, String token,
			String projectname, String projectaddress, String regionid,
			String catid, String paymenttype, String salary, String realname,
			String tele, String iscall, String isshow, String area,
			String limittime, String starttime, String endtime,
			String worktypeids, String introduct, String lat, String lng) {
		// Same twenty fields and return codes as send_addworkofworker; only "fun" differs, so a
		// change to the field list must be made in both methods to keep them in step.
		String result = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "send_addworkofgroup");
			params.put("username", username);
			params.put("token", token);
			params.put("projectname", projectname);
			params.put("projectaddress", projectaddress);
			params.put("regionid", regionid);
			params.put("catid", catid);
			params.put("paymenttype", paymenttype);
			params.put("salary", salary);
			params.put("realname", realname);
			params.put("tele", tele);
			params.put("iscall", iscall);
			params.put("isshow", isshow);
			params.put("area", area);
			params.put("limittime", limittime);
			params.put("starttime", starttime);
			params.put("endtime", endtime);
			params.put("worktypeids", worktypeids);
			params.put("introduct", introduct);
			params.put("lat", lat);
			params.put("lng", lng);
			// The reply is parsed only for its status; any other content in it is discarded.
			result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					result = "0";
				} else {
					result = "-2";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "-3";
		}
		return result;
	}
}
