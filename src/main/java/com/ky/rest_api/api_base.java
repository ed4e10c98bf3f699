/*
 * Static wrappers for the account calls of one HTTP endpoint: each builds a form map whose "fun"
 * value names the server action, posts it through httpclient.submitPostData, and turns the JSON
 * reply into a short string code. A reply of "-1" is returned unchanged, status "0" gives "0" (the
 * data text for the verification code), some calls pass chosen server statuses through verbatim,
 * any other status gives "-2", and any exception gives "-3". Login and registration also save the
 * returned user through UserDao and ApplicationUtil, and several write credentials to the given
 * SharedPreferences. The auto-login and update calls also store the update, top-message and ad
 * lists.
 */
package com.ky.rest_api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.bean.CarouselAd;
import com.ky.bean.TopmsgBean;
import com.ky.bean.UpdateBean;
import com.ky.bean.UserInfo;
import com.ky.dao.UserDao;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.MD5Util;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class api_base {
	
	/**
	 * Logs in with phone and password and returns "0", "10002", "20004", "-1", "-2" or "-3"; on
	 * "0" the user is saved and the hashed password is kept in share for later auto-login.
	 */
	public static String base_login(SharedPreferences share,Context context,String tele,String pwd) {
		String result="";
		try {
			// Hashed before sending; this same hash, not the plain password, is written under
			// "pwd" below.
			String newPwd=  MD5Util.MD5Encrypt(pwd);

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_login");
			params.put("devitype", "1");
			params.put("tele", tele);
			params.put("pwd", newPwd);
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			
			// Any text other than "-1" is parsed as a JSON object with a "status" field; a reply
			// that is not such an object ends in an exception and so in "-3".
			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					// The "data" member is read as text and parsed again to reach the user fields.
					jsonObject= JSON.parseObject(jsonObject.getString("data"));
					
					UserDao dao=new UserDao(context);
					UserInfo user=new UserInfo();
					//保存登录信息
					user.setUsername(jsonObject.getString("username"));
					user.setRealname(jsonObject.getString("realname"));
					user.setTele(tele);
					user.setToken(jsonObject.getString("token"));
					user.setPerson(jsonObject.getString("person"));
					user.setGroup(jsonObject.getString("group"));
					user.setCompany(jsonObject.getString("company"));
					user.setMysend(jsonObject.getString("mysend"));
					user.setMycontact(jsonObject.getString("mycontact"));
					user.setMymsg(jsonObject.getString("mymsg"));
					user.setHaveresume(jsonObject.getString("haveresume"));
					user.setRole(jsonObject.getString("role"));
					user.setHeadimg(jsonObject.getString("headimg"));
					user.setUserid(jsonObject.getString("userid"));
					// The database row is added only when a username came back, but saveUserInfo
					// runs either way.
					if(user.getUsername()!=null){
						dao.AddUser(user);}
					// The cast needs an Activity context; any other Context throws
					// ClassCastException, which the catch below turns into "-3".
					ApplicationUtil.saveUserInfo((Activity)context, user);	
					
					//保存密码到本地
					SharedPreferences.Editor editor = share.edit();
					editor.putString("tele", tele);
					editor.putString("pwd", newPwd);
					// commit writes synchronously; its boolean result is ignored, so a failed
					// write still returns "0".
					editor.commit();

					//state_login成功
					result="0";
				}else if(jsonObject.getString("status").equals("10002")){
					result="10002";
				}else if(jsonObject.getString("status").equals("20004")){
					result="20004";
				}else{
					//其他原因
					result="-2";
				}
			}

		} catch (Exception e) {
			// Any failure here, whether hashing, network, parsing or saving, becomes "-3", even if
			// some user data was already saved before it.
			e.printStackTrace();
			result="-3";
		}
		return result;
	}
	
	/**
	 * Auto-login: pwd is sent as given, not hashed here, so it must already be in the hashed form
	 * base_login stores under "pwd". The "data" reply holds three lists plus a nested "user"
	 * object. Only status "0" is told apart; every other status gives "-2".
	 */
	public static String base_autologin(Context context,String tele,String pwd, String ver) {
		String result="";
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_autologin");
			params.put("devitype", "1");
			params.put("tele", tele);
			params.put("pwd", pwd);
			params.put("ver", ver);
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			
			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					jsonObject= JSON.parseObject(jsonObject.getString("data"));
					// get(...).toString() throws if a list key is missing, so the whole call
					// yields "-3" before anything is saved.
					List<UpdateBean> updatelist = JSON.parseArray(jsonObject.get("updatelist").toString(), UpdateBean.class);
					List<TopmsgBean> topmsglist = JSON.parseArray(jsonObject.get("topmsglist").toString(), TopmsgBean.class);
					List<CarouselAd> adlist = JSON.parseArray(jsonObject.get("adlist").toString(), CarouselAd.class);
					// jsonObject is replaced by the nested user object, which is why the three
					// lists must be read first.
					jsonObject=JSON.parseObject(jsonObject.getString("user"));
					
					UserDao dao=new UserDao(context);
					UserInfo user=new UserInfo();
					//保存登录信息
					user.setUsername(jsonObject.getString("username"));
					user.setRealname(jsonObject.getString("realname"));
					user.setTele(tele);
					user.setToken(jsonObject.getString("token"));
					user.setPerson(jsonObject.getString("person"));
					user.setGroup(jsonObject.getString("group"));
					user.setCompany(jsonObject.getString("company"));
					user.setMysend(jsonObject.getString("mysend"));
					user.setMycontact(jsonObject.getString("mycontact"));
					user.setMymsg(jsonObject.getString("mymsg"));
					user.setHaveresume(jsonObject.getString("haveresume"));
					user.setRole(jsonObject.getString("role"));
					user.setHeadimg(jsonObject.getString("headimg"));
					user.setUserid(jsonObject.getString("userid"));
					if(user.getUsername()!=null){
						dao.AddUser(user);}
					ApplicationUtil.saveUserInfo((Activity)context, user);	
					//topmsglist保存
					ApplicationUtil.saveTopmsglistInfo((Activity)context, topmsglist);
					//updatelist保存
					ApplicationUtil.saveUpdatelistInfo((Activity)context, updatelist);
					//adlist保存
					ApplicationUtil.saveAdlistInfo((Activity)context, adlist);

					//state_login成功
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
	
	/**
	 * Same list handling as base_autologin but with no user part and no SharedPreferences; returns
	 * "0", "-1", "-2" or "-3".
	 */
	public static String base_checkupdate(Context context,String ver) {
		String result="";
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_checkupdate");
			params.put("devitype", "1");
			params.put("ver", ver);
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			
			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					jsonObject= JSON.parseObject(jsonObject.getString("data"));
					List<UpdateBean> updatelist = JSON.parseArray(jsonObject.get("updatelist").toString(), UpdateBean.class);
					List<TopmsgBean> topmsglist = JSON.parseArray(jsonObject.get("topmsglist").toString(), TopmsgBean.class);
					List<CarouselAd> adlist = JSON.parseArray(jsonObject.get("adlist").toString(), CarouselAd.class);

					//topmsglist保存
					ApplicationUtil.saveTopmsglistInfo((Activity)context, topmsglist);
					//updatelist保存
					ApplicationUtil.saveUpdatelistInfo((Activity)context, updatelist);
					//adlist保存
					ApplicationUtil.saveAdlistInfo((Activity)context, adlist);

					//state成功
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

	/**
	 * Requests a verification code for tele; on status "0" it returns the "data" text itself
	 * rather than "0", so the caller receives the server's payload or one of "-1", "-2", "-3".
	 */
	public static String base_getverifycode(String tele) {
		String result="";
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_getverifycode");
			params.put("tele", tele);
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					
					result=jsonObject.getString("data");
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

	/**
	 * Registers with phone, password, code and optional referrer phone; the password is hashed as
	 * in base_login. The saved user gets no headimg or userid, unlike the login paths.
	 */
	public static String base_register(SharedPreferences share,Context context,String tele,String pwd,String code,String referrertele) {
		String result="";
		try {
			
			String newPwd=  MD5Util.MD5Encrypt(pwd);

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_register");
			params.put("devitype", "1");
			params.put("tele", tele);
			params.put("pwd", newPwd);
			params.put("code", code);
			params.put("referrertele", referrertele);
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			
			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					jsonObject= JSON.parseObject(jsonObject.getString("data"));
					
					UserDao dao=new UserDao(context);
					UserInfo user=new UserInfo();
					//保存登录信息
					user.setUsername(jsonObject.getString("username"));
					user.setRealname(jsonObject.getString("realname"));
					user.setTele(tele);
					user.setToken(jsonObject.getString("token"));
					user.setPerson(jsonObject.getString("person"));
					user.setGroup(jsonObject.getString("group"));
					user.setCompany(jsonObject.getString("company"));
					user.setMysend(jsonObject.getString("mysend"));
					user.setMycontact(jsonObject.getString("mycontact"));
					user.setMymsg(jsonObject.getString("mymsg"));
					user.setHaveresume(jsonObject.getString("haveresume"));
					user.setRole(jsonObject.getString("role"));
					if(user.getUsername()!=null){
						dao.AddUser(user);}
					ApplicationUtil.saveUserInfo((Activity)context, user);	
					
					//保存密码到本地
					SharedPreferences.Editor editor = share.edit();
					editor.putString("tele", tele);
					editor.putString("pwd", newPwd);
					// Drops any stored "roleid", so the new account starts with none saved.
					editor.remove("roleid");
					editor.commit();

					//state成功
					result="0";
				}else if(jsonObject.getString("status").equals("20001")){
					result="20001";
				}else if(jsonObject.getString("status").equals("20003")){
					result="20003";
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

	/**
	 * Resets the password by code; the hash goes under "newpwd", and no local state, including the
	 * stored "pwd", is touched.
	 */
	public static String base_resetpwd(String tele,String code,String pwd) {
		String result="";
		try {
			
			String newPwd=  MD5Util.MD5Encrypt(pwd);

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_resetpwd");
			params.put("tele", tele);
			params.put("code", code);
			params.put("newpwd", newPwd);
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			
			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					

					//state成功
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

	/**
	 * Both passwords are hashed before sending; the stored "pwd" is replaced only when the server
	 * answers "0", and "tele" is left as it was.
	 */
	public static String base_changepwd(SharedPreferences share,String token,String username,String oldpwd,String newpwd) {
		String result="";
		try {
			String oldPwd=  MD5Util.MD5Encrypt(oldpwd);
			String newPwd=  MD5Util.MD5Encrypt(newpwd);

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_changepwd");
			params.put("token", token);
			params.put("username", username);
			params.put("oldpwd", oldPwd);
			params.put("newpwd", newPwd);
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			
			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					
					//改变本地密码
					SharedPreferences.Editor editor = share.edit();
					// Keeps the saved hash equal to the one just accepted by the server.
					editor.putString("pwd", newPwd);
					editor.commit();
					
					//state成功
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

	/**
	 * Sends the push client id together with token and username; returns only "0", "-1", "-2" or
	 * "-3", with no local writes.
	 */
	public static String base_bindclientid(String token,String username,String clientid) {
		String result="";
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_bindclientid");
			params.put("token", token);
			params.put("username", username);
			params.put("clientid", clientid);
			params.put("devitype", "1");
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					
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

	/**
	 * img travels as an ordinary string form field next to imgtype; the local user record is not
	 * updated here, so the caller must do that.
	 */
	public static String base_uploadheadimg(String token,String username,String imgtype,String img) {
		String result="";
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_uploadheadimg");
			params.put("token", token);
			params.put("username", username);
			params.put("imgtype", imgtype);
			params.put("img", img);

			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){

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
	
	/**
	 * Login or registration with an external account: no password is sent, and the phone comes
	 * from the server reply instead of a parameter. On success it saves account, logintype and
	 * nickname for base_autootherlogin. It returns "0", "10002", "20004", "-1", "-2" or "-3".
	 */
	public static String base_otherloginreg(SharedPreferences share,Context context,String logintype,String account,String nickname,String headimg) {
		String result="";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_otherloginreg");
			params.put("logintype", logintype);
			params.put("account", account);
			params.put("nickname", nickname);
			params.put("headimg", headimg);
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));

			
			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					jsonObject= JSON.parseObject(jsonObject.getString("data"));
					
					UserDao dao=new UserDao(context);
					UserInfo user=new UserInfo();
					//保存登录信息
					user.setUsername(jsonObject.getString("username"));
					user.setRealname(jsonObject.getString("realname"));
			        user.setToken(jsonObject.getString("token"));
					user.setPerson(jsonObject.getString("person"));
					user.setGroup(jsonObject.getString("group"));
					user.setCompany(jsonObject.getString("company"));
					user.setMysend(jsonObject.getString("mysend"));
					user.setMycontact(jsonObject.getString("mycontact"));
					user.setMymsg(jsonObject.getString("mymsg"));
					user.setHaveresume(jsonObject.getString("haveresume"));
					user.setRole(jsonObject.getString("role"));
					user.setHeadimg(jsonObject.getString("headimg"));
					user.setUserid(jsonObject.getString("userid"));
					user.setTele(jsonObject.getString("tele"));
					if(user.getUsername()!=null){
						dao.AddUser(user);}
					ApplicationUtil.saveUserInfo((Activity)context, user);	
					
					//保存登录账号到本地
					SharedPreferences.Editor editor = share.edit();
					editor.putString("account", account);
					editor.putString("logintype", logintype);
					editor.putString("nickname", nickname);
					// bindtele is written only for a non-empty phone; otherwise any earlier
					// bindtele value stays in share.
					if(user.getTele()!=null && !user.getTele().equals(""))
						editor.putString("bindtele", user.getTele());
					editor.commit();

					//state成功
					result="0";
				}else if(jsonObject.getString("status").equals("10002")){
					result="10002";
				}else if(jsonObject.getString("status").equals("20004")){
					result="20004";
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
	
	/**
	 * Auto-login for an external account, built like base_autologin with account, logintype and
	 * nickname in place of tele and pwd. tele is taken from the reply, and SharedPreferences are
	 * not touched.
	 */
	public static String base_autootherlogin(Context context,String logintype, String account, String nickname, String ver) {
		String result="";
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "base_autootherlogin");
			params.put("devitype", "1");
			params.put("logintype", logintype);
			params.put("account", account);
			params.put("nickname", nickname);
			params.put("ver", ver);
			
			result=httpclient.submitPostData(params, "utf-8",new URL("http://www.jobapp.example/App/AppHandler"));
			if(!result.equals("-1")){
				JSONObject jsonObject= JSON.parseObject(result);
				if(jsonObject.getString("status").equals("0")){
					jsonObject= JSON.parseObject(jsonObject.getString("data"));
					List<UpdateBean> updatelist = JSON.parseArray(jsonObject.get("updatelist").toString(), UpdateBean.class);
					List<TopmsgBean> topmsglist = JSON.parseArray(jsonObject.get("topmsglist").toString(), TopmsgBean.class);
					List<CarouselAd> adlist = JSON.parseArray(jsonObject.get("adlist").toString(), CarouselAd.class);
					jsonObject=JSON.parseObject(jsonObject.getString("user"));
					
					UserDao dao=new UserDao(context);
					UserInfo user=new UserInfo();
					//保存登录信息
					user.setUsername(jsonObject.getString("username"));
					user.setRealname(jsonObject.getString("realname"));
					user.setToken(jsonObject.getString("token"));
					user.setPerson(jsonObject.getString("person"));
					user.setGroup(jsonObject.getString("group"));
					user.setCompany(jsonObject.getString("company"));
					user.setMysend(jsonObject.getString("mysend"));
					user.setMycontact(jsonObject.getString("mycontact"));
					user.setMymsg(jsonObject.getString("mymsg"));
					user.setHaveresume(jsonObject.getString("haveresume"));
					user.setRole(jsonObject.getString("role"));
					user.setHeadimg(jsonObject.getString("headimg"));
					user.setUserid(jsonObject.getString("userid"));
					user.setTele(jsonObject.getString("tele"));
					if(user.getUsername()!=null){
						dao.AddUser(user);}
					ApplicationUtil.saveUserInfo((Activity)context, user);	
					//topmsglist保存
					ApplicationUtil.saveTopmsglistInfo((Activity)context, topmsglist);
					//updatelist保存
					ApplicationUtil.saveUpdatelistInfo((Activity)context, updatelist);
					//adlist保存
					ApplicationUtil.saveAdlistInfo((Activity)context, adlist);

					//state_login成功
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
