/*
 * Two calls to the same POST endpoint handle a company resume. One fetches it and maps the "data"
 * object onto CompanyCVBean. The other uploads the form fields and copies the returned headimg
 * into the UserInfo it is given.
 */
package com.ky.rest_api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.bean.CompanyCVBean;
import com.ky.bean.UserInfo;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class api_companyresume {
	
	/**
	 * 获取企业简历
	 * **/
	public static CompanyCVBean company_getcompanyresume(String token,String username,String resumeid) {
		// Stays null on "-1", on a non-zero status or on any exception, so a caller cannot tell
		// these cases apart.
		CompanyCVBean result = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "company_getcompanyresume");
			params.put("token", token);
			params.put("username", username);
			params.put("resumeid", resumeid);
			String httpResult=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));
			if(!httpResult.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(httpResult);
				if(jsonObject.getString("status").equals("0")){
					result = JSON.parseObject(jsonObject.get("data").toString(), CompanyCVBean.class);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result=null;
		}
		return result;
	}

	/**
	 * 上传企业简历
	 * **/
	public static  String resume_uploadcompanyresume(UserInfo user,String token,String username,String headimg,String companyname,String region,String address,String realname,String tele,String isshow,String iscall,String introduct) {
		// Starts as "-1", so a "-1" reply from httpclient is returned as "-1"; otherwise the
		// result is "0", "-2" or "-3".
		String result="-1";
		String httpResult="";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "resume_uploadcompanyresume");
			params.put("token",token );
			params.put("username",username);
			params.put("headimg", headimg);
			params.put("companyname",companyname);
			params.put("region",region);
			params.put("address",address);
			params.put("realname",realname);
			params.put("tele",tele);
			params.put("isshow",isshow);
			params.put("iscall",iscall);
			params.put("introduct",introduct);
			httpResult=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));
			if(!httpResult.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(httpResult);
				if(jsonObject.getString("status").equals("0")){
					jsonObject= JSON.parseObject(jsonObject.getString("data"));
					// An empty headimg leaves the user's current value; a missing key throws,
					// giving "-3" with user unchanged.
					if(!jsonObject.get("headimg").toString().equals("")){
						user.setHeadimg(jsonObject.get("headimg").toString());
					}
					//成功
					result="0";
				}else{
					//其他原因
					result="-2";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result="-3";
		}
		return result;
	}

}
