/*
 * Posts forms to the shared handler endpoint: one fetches payment order data for an order id, the
 * other fetches the work-type list. Both pick the server action through "fun" and treat status "0"
 * as success.
 */
package com.ky.rest_api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.bean.WorkTypeBean;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class api_pay {
	// 获取微信支付下单数据
	public static String pay_wxplaceorder(String token, String username,
			String orderid) {
		// Every failure collapses to null: a raw "-1" reply, a non-"0" status or an exception. On
		// success the "data" field is returned as a JSON string for the caller to parse.
		String result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "pay_wxplaceorder");
			params.put("token", token);
			params.put("username", username);
			params.put("orderid", orderid);

			result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				if (jsonObject.getString("status").equals("0")) {
					result = jsonObject.getString("data");
				} else {
					result = null;
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	// 获取工种列表
	public static List<WorkTypeBean> base_getworktype(String ver) {
		// Sends only ver and no token; returns the parsed "worktypelist" on status "0", an empty
		// list on "1", and null otherwise.
		List<WorkTypeBean> workTypeBeans = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_getworktype");
			params.put("ver", ver);
			String result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					String data = jsonObject.getString("data");
					JSONObject dataObj = JSON.parseObject(data);
					workTypeBeans = JSON.parseArray(dataObj.get("worktypelist")
							.toString(), WorkTypeBean.class);
				} else if (status.equals("1")) {
					workTypeBeans = new ArrayList<WorkTypeBean>();
				} else {
					workTypeBeans = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			workTypeBeans = null;
		}
		return workTypeBeans;
	}
}
