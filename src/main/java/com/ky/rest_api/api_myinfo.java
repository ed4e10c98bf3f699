/*
 * Wraps user-account actions as static methods that each post one form to the same handler
 * endpoint. These actions are account info, points, contacts, invitations, postings, messages,
 * résumés, role switching and phone binding. Every method builds a fresh map whose "fun" entry
 * names the server action, adds token and username plus its own fields, and sends it through
 * httpclient.submitPostData. The reply is read as JSON with a "status" field, where "0" means
 * success; a raw reply of "-1" skips parsing. No state is shared between methods; only
 * user_changerole and user_bindtele write to objects passed in.
 */
package com.ky.rest_api;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.bean.CompanyCVBean;
import com.ky.bean.ContactBean;
import com.ky.bean.GroupCVBean;
import com.ky.bean.InviteBean;
import com.ky.bean.MsgBean;
import com.ky.bean.PersonCVBean;
import com.ky.bean.PublishBean;
import com.ky.bean.PublishofcontactBean;
import com.ky.bean.UserInfo;
import com.ky.utils.MD5Util;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class api_myinfo {
	// 获取用户详细信息
	public static String user_getuserinfo(String token, String username) {
		// Stays "" when the reply is "-1", when status is not "0" or when any exception is thrown,
		// so callers cannot tell these cases apart from an empty infomsg value.
		String infomsg = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_getuserinfo");
			params.put("token", token);
			params.put("username", username);
			String result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			// "-1" from submitPostData is the failure sentinel; any other text is parsed as JSON,
			// and a non-JSON reply throws inside parseObject and ends in the catch.
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					// The payload is read as a string and parsed a second time, so "data" must
					// hold a JSON object; if "infomsg" is absent, get returns null, toString
					// throws and infomsg stays "".
					String data = jsonObject.getString("data");
					JSONObject dataObj = JSON.parseObject(data);
					infomsg = dataObj.get("infomsg").toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infomsg;
	}

	// 获取用户积分
	public static String user_getintegral(String token, String username) {
		// Same contract as user_getuserinfo: "" on every failure path, otherwise the "integral"
		// value as text, e.g. a JSON number 120 comes back as "120".
		String integral = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_getintegral");
			params.put("token", token);
			params.put("username", username);
			String result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				// 获取失败则返回""
				if (status.equals("0")) {
					String data = jsonObject.getString("data");
					JSONObject dataObj = JSON.parseObject(data);
					integral = dataObj.get("integral").toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return integral;
	}

	// 获取我的联系信息
	public static List<ContactBean> user_getmycontact(String token,
			String username, String pagesize, String pageindex) {
		// Three outcomes: a parsed list on status "0", an empty list on status "1", and null on
		// any other status, on a "-1" reply or on an exception, so null signals failure while an
		// empty list means the server reported nothing.
		List<ContactBean> contactBeans = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_getmycontact");
			params.put("token", token);
			params.put("username", username);
			// pagesize and pageindex are forwarded as strings without any checking here.
			params.put("pagesize", pagesize);
			params.put("pageindex", pageindex);
			String result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					String data = jsonObject.getString("data");
					JSONObject dataObj = JSON.parseObject(data);
					// With a reply like {"status":"0","data":{"contactlist":[...]}}, each array
					// element is mapped onto a ContactBean by field name; a missing "contactlist"
					// makes toString throw and the catch returns null.
					contactBeans = JSON.parseArray(dataObj.get("contactlist")
							.toString(), ContactBean.class);
				} else if (status.equals("1")) {
					// A new mutable list, so callers get a non-null result they can add to.
					contactBeans = new ArrayList<ContactBean>();
				} else {
					contactBeans = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			contactBeans = null;
		}
		return contactBeans;
	}

	// 获取我的邀请信息
	public static List<InviteBean> user_getinvite(String token,
			String username, String pagesize, String pageindex) {
		// Mirrors user_getmycontact, reading the "invitelist" key into InviteBean objects with the
		// same null versus empty-list meaning.
		List<InviteBean> inviteBeans = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_getinvite");
			params.put("token", token);
			params.put("username", username);
			params.put("pagesize", pagesize);
			params.put("pageindex", pageindex);
			String result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					String data = jsonObject.getString("data");
					JSONObject dataObj = JSON.parseObject(data);
					inviteBeans = JSON.parseArray(dataObj.get("invitelist")
							.toString(), InviteBean.class);
				} else if (status.equals("1")) {
					inviteBeans = new ArrayList<InviteBean>();
				} else {
					inviteBeans = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			inviteBeans = null;
		}
		return inviteBeans;
	}

	// 删除联系
	public static String user_delmycontact(String token, String username,
			String contactsort, String contactid) {
		// Returns one of four codes: "0" on status "0", "-2" on any other status, "-3" on an
		// exception, or "-1" unchanged when submitPostData returned it, since result still holds
		// the raw reply then.
		String result = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_delmycontact");
			params.put("token", token);
			params.put("username", username);
			params.put("contactsort", contactsort);
			params.put("contactid", contactid);
			// result first holds the raw reply and is overwritten only after that reply has been
			// parsed.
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

	// 删除邀请
	public static String user_delinvite(String token, String username,
			String invitesort, String inviteid) {
		// Same four return codes as user_delmycontact; only the fun name and the
		// invitesort/inviteid fields differ.
		String result = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_delinvite");
			params.put("token", token);
			params.put("username", username);
			params.put("invitesort", invitesort);
			params.put("inviteid", inviteid);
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

	// 获取我的发布信息
	public static List<PublishBean> user_getmysend(String token,
			String username, String pagesize, String pageindex) {
		// Same three-way result as the other list getters, reading "workslist" into PublishBean
		// objects.
		List<PublishBean> PublishBeans = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_getmysend");
			params.put("token", token);
			params.put("username", username);
			params.put("pagesize", pagesize);
			params.put("pageindex", pageindex);
			String result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					String data = jsonObject.getString("data");
					JSONObject dataObj = JSON.parseObject(data);
					PublishBeans = JSON.parseArray(dataObj.get("workslist")
							.toString(), PublishBean.class);
				} else if (status.equals("1")) {
					PublishBeans = new ArrayList<PublishBean>();
				} else {
					PublishBeans = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			PublishBeans = null;
		}
		return PublishBeans;
	}

	// 获取我的联系人发布的信息
	public static List<PublishofcontactBean> user_getmysendofcontact(
			String token, String username, String pagesize, String pageindex) {
		// Reads the same "contactlist" key as user_getmycontact but maps its elements to
		// PublishofcontactBean instead of ContactBean.
		List<PublishofcontactBean> pContactBeans = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_getmysendofcontact");
			params.put("token", token);
			params.put("username", username);
			params.put("pagesize", pagesize);
			params.put("pageindex", pageindex);
			String result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					String data = jsonObject.getString("data");
					JSONObject dataObj = JSON.parseObject(data);
					pContactBeans = JSON.parseArray(dataObj.get("contactlist")
							.toString(), PublishofcontactBean.class);
				} else if (status.equals("1")) {
					pContactBeans = new ArrayList<PublishofcontactBean>();
				} else {
					pContactBeans = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			pContactBeans = null;
		}
		return pContactBeans;
	}

	// 删除发布
	public static String user_delmysend(String token, String username,
			String worksort, String workid) {
		// Returns "0", "-2", "-3" or the raw "-1", exactly as user_delmycontact does.
		String result = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_delmysend");
			params.put("token", token);
			params.put("username", username);
			params.put("worksort", worksort);
			params.put("workid", workid);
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

	// 删除发布联系人的信息
	public static String user_delmysendofcontact(String token,
			String username, String worksort, String contactid) {
		// Pairs worksort with contactid, where user_delmysend pairs worksort with workid; the four
		// return codes are the same.
		String result = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_delmysendofcontact");
			params.put("token", token);
			params.put("username", username);
			params.put("worksort", worksort);
			params.put("contactid", contactid);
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

	// 获取我的消息
	public static List<MsgBean> user_getmymsg(String token, String username,
			String pagesize, String pageindex) {
		// List getter over "msglist" into MsgBean objects, with null on failure and an empty list
		// on status "1".
		List<MsgBean> msgBeans = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_getmymsg");
			params.put("token", token);
			params.put("username", username);
			params.put("pagesize", pagesize);
			params.put("pageindex", pageindex);
			String result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					String data = jsonObject.getString("data");
					JSONObject dataObj = JSON.parseObject(data);
					msgBeans = JSON.parseArray(dataObj.get("msglist")
							.toString(), MsgBean.class);
				} else if (status.equals("1")) {
					msgBeans = new ArrayList<MsgBean>();
				} else {
					msgBeans = null;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			msgBeans = null;
		}
		return msgBeans;
	}

	// 删除消息
	public static String user_delmymsg(String token, String username,
			String msgid) {
		// Only msgid identifies the item; no sort field is sent, unlike the other delete calls.
		// Return codes match user_delmycontact.
		String result = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_delmymsg");
			params.put("token", token);
			params.put("username", username);
			params.put("msgid", msgid);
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

	// 获取个人简历
	public static PersonCVBean resume_getworkerresume(String token,
			String username) {
		// Unlike the list getters, "data" itself is the bean: it is bound straight to PersonCVBean
		// with no inner key.
		PersonCVBean personCVBean = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "resume_getworkerresume");
			params.put("token", token);
			params.put("username", username);
			String result = httpclient.submitPostData(params, "utf-8", new URL("http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					// get("data").toString() re-serialises the nested object so it can be bound to
					// the bean class.
					personCVBean = JSON.parseObject(jsonObject.get("data").toString(), PersonCVBean.class);
				} else if (status.equals("1")) {
					// Status "1" gives a default-constructed bean, so callers get a non-null
					// object with unset fields; null still means failure.
					personCVBean = new PersonCVBean();
				} else {
					personCVBean = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			personCVBean = null;
		}
		return personCVBean;
	}

	// 获取班组简历
	public static GroupCVBean resume_getgroupresume(String token, String username) {
		// Same flow as resume_getworkerresume, with "data" bound to GroupCVBean.
		GroupCVBean groupCVBean = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "resume_getgroupresume");
			params.put("token", token);
			params.put("username", username);
			String result = httpclient.submitPostData(params, "utf-8", new URL("http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					groupCVBean = JSON.parseObject(jsonObject.get("data").toString(), GroupCVBean.class);
				} else if (status.equals("1")) {
					groupCVBean = new GroupCVBean();
				} else {
					groupCVBean = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			groupCVBean = null;
		}
		return groupCVBean;
	}

	// 获取企业简历
	public static CompanyCVBean resume_getcompanyresume(String token, String username) {
		// Same flow again, with "data" bound to CompanyCVBean.
		CompanyCVBean companyCVBean = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "resume_getcompanyresume");
			params.put("token", token);
			params.put("username", username);
			String result = httpclient.submitPostData(params, "utf-8", new URL("http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					companyCVBean = JSON.parseObject(jsonObject.get("data").toString(), CompanyCVBean.class);
				} else if (status.equals("1")) {
					companyCVBean = new CompanyCVBean();
				} else {
					companyCVBean = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			companyCVBean = null;
		}
		return companyCVBean;
	}

	// 角色互转
	public static String user_changerole(String isfirst, UserInfo user, String token, String username, String role) {
		// The role is switched on the server; on success the caller's UserInfo may also be changed
		// in place.
		String result = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_changerole");
			params.put("token", token);
			params.put("username", username);
			params.put("role", role);
			result = httpclient.submitPostData(params, "utf-8", new URL("http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					result = "0";
					// 非首次切换且返回数据不为空时，更新userinfo中的头像
					if (isfirst.equals("nofirst") && !jsonObject.get("data").toString().equals("")) {
						// The nested "headimg" value replaces the avatar held in user; this is the
						// only change made to the passed object.
						user.setHeadimg(jsonObject.getJSONObject("data").get("headimg").toString());
					}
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

	// 绑定手机号
	public static String user_bindtele(SharedPreferences share, String token,
			String username, String logintype, String otheracc, String tele, String code) {
		// Returns "0", "20002" or "20005" copied from the status, "-2" for any other status, "-3"
		// on an exception, or the raw "-1".
		String result="";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_bindtele");
			params.put("token", token);
			params.put("username", username);
			// logintype and otheracc are forwarded as given and are not inspected here.
			params.put("logintype", logintype);
			params.put("otheracc", otheracc);
			params.put("tele", tele);
			params.put("code", code);
			result = httpclient.submitPostData(params, "utf-8", new URL("http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					result = "0";
				} else if (status.equals("20002")) {
					result = "20002";
				} else if (status.equals("20005")) {
					result = "20005";
					// Only on status "20005" is "data" read; when it is non-empty, the trimmed
					// text is saved under "bindtele", e.g. data " x1 " is stored as "x1".
					if (!jsonObject.getString("data").equals("")) {
						SharedPreferences.Editor edit = share.edit();
						edit.putString("bindtele", jsonObject.getString("data").trim());
						// commit writes synchronously, and its boolean result is ignored, so a
						// failed write still returns "20005".
						edit.commit();
					}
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

	// 重新绑定手机号
	public static String user_rebindtele(String token, String username,
			String pwd, String tele, String code) {
		// Same return codes as user_bindtele, but status "20005" only passes the code through and
		// nothing is saved locally.
		String result = "";
		try {
			// The password is replaced by its MD5Util.MD5Encrypt form before it goes into params,
			// so only that form is sent; if this call throws, the catch returns "-3".
			pwd = MD5Util.MD5Encrypt(pwd);
			Map<String, String> params = new HashMap<String, String>();
			params.put("fun", "user_rebindtele");
			params.put("token", token);
			params.put("username", username);
			params.put("pwd", pwd);
			params.put("tele", tele);
			params.put("code", code);
			result = httpclient.submitPostData(params, "utf-8", new URL(
					"http://www.jobboard.example/App/AppHandler"));
			if (!result.equals("-1")) {
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				if (status.equals("0")) {
					result = "0";
				} else if (status.equals("20002")) {
					result = "20002";
				} else if (status.equals("20005")) {
					result = "20005";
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
