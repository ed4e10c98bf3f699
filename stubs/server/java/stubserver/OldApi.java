// Stand-in for the older screens' server (POST /App/AppHandler, the call named by the form field "fun"; replies
// {"status":..,"data":..}), part of the stub server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Map;

class OldApi {

	/** The user fields of the replies, in order: register sends the first 11, login all 13. */
	private static final String[] USER_FIELDS = {"username", "realname", "token", "person", "group", "company", "mysend",
			"mycontact", "mymsg", "haveresume", "role", "headimg", "userid"};

	private final StubServer s;
	/** The calls of the find-work, find-workers and resume screens. */
	private final OldIndexApi index;

	OldApi(StubServer s) {
		this.s = s;
		index = new OldIndexApi(s);
	}

	JSONObject call(String fun, Map<String, String> p) {
		switch (fun == null ? "" : fun) {
			case "base_checkupdate": return base_checkupdate(p);
			case "base_getverifycode": return base_getverifycode(p);
			case "base_register": return base_register(p);
			case "base_login": return base_login(p);
			case "base_autologin": return base_autologin(p);
			case "base_otherloginreg": return base_otherloginreg(p);
			case "base_autootherlogin": return base_autootherlogin(p);
			case "base_getregion": return base_getregion(p);
			case "base_getworktype": return base_getworktype(p);
			case "base_resetpwd": return base_resetpwd(p);
			case "base_changepwd": return base_changepwd(p);
			case "user_bindtele": return user_bindtele(p);
			case "user_rebindtele": return user_rebindtele(p);
			case "resume_getworkerresume": return resume_get(s.workerResumes, p);
			case "resume_getcompanyresume": return resume_get(s.companyResumes, p);
			case "resume_uploadworkerresume": return resume_uploadworkerresume(p);
			case "resume_uploadcompanyresume": return resume_uploadcompanyresume(p);
			case "jz_getnearproject": return jz_getnearproject(p);
			default: return index.call(fun, p);
		}
	}

	// ---- calls ----

	private JSONObject base_checkupdate(Map<String, String> p) {
		return reply("0", lists());
	}

	private JSONObject base_getverifycode(Map<String, String> p) {
		String tele = p.get("tele");
		if (tele == null || !tele.matches("\\d{11}"))
			return status("20002");
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.verifyCodes.put(tele, code);
		System.out.println("SMS to " + tele + ": verify code " + code);
		return reply("0", code);
	}

	private JSONObject base_register(Map<String, String> p) {
		String tele = p.get("tele");
		String code = p.get("code");
		String referrer = p.get("referrertele");
		if (code == null || !code.equals(s.verifyCodes.get(tele)))
			return status("20002");
		if (s.userByTele(tele) != null)
			return status("20001");
		if (referrer != null && !referrer.isEmpty() && s.userByTele(referrer) == null)
			return status("20003");
		s.verifyCodes.remove(tele);
		JSONObject user = new JSONObject(true);
		user.put("tele", tele);
		user.put("pwd", p.get("pwd"));
		s.addUser(user);
		return reply("0", userData(user, 11, false));
	}

	private JSONObject base_login(Map<String, String> p) {
		JSONObject user = s.userByTele(p.get("tele"));
		String status = loginStatus(user, p.get("pwd"));
		if (!status.equals("0"))
			return status(status);
		return reply("0", userData(user, 13, false));
	}

	private JSONObject base_autologin(Map<String, String> p) {
		JSONObject user = s.userByTele(p.get("tele"));
		String status = loginStatus(user, p.get("pwd"));
		if (!status.equals("0"))
			return status(status);
		JSONObject data = lists();
		data.put("user", userData(user, 13, false));
		return reply("0", data);
	}

	/** Signs in with a QQ ("1") or WeChat ("2") account, creating the account and its user (no phone) if new. */
	private JSONObject base_otherloginreg(Map<String, String> p) {
		JSONObject account = account(p);
		JSONObject user;
		if (account == null) {
			user = new JSONObject(true);
			user.put("realname", p.getOrDefault("nickname", ""));
			user.put("headimg", p.getOrDefault("headimg", ""));
			s.addUser(user);
			account = new JSONObject(true);
			account.put("logintype", p.get("logintype"));
			account.put("account", p.get("account"));
			account.put("nickname", p.getOrDefault("nickname", ""));
			account.put("headimg", p.getOrDefault("headimg", ""));
			account.put("username", user.getString("username"));
			s.accounts.add(account);
		} else {
			user = s.userByName(account.getString("username"));
		}
		if (user.getString("banned").equals("1"))
			return status("10002");
		return reply("0", userData(user, 13, true));
	}

	private JSONObject base_autootherlogin(Map<String, String> p) {
		JSONObject account = account(p);
		if (account == null)
			return status("20004");
		JSONObject user = s.userByName(account.getString("username"));
		if (user.getString("banned").equals("1"))
			return status("10002");
		JSONObject data = lists();
		data.put("user", userData(user, 13, true));
		return reply("0", data);
	}

	private JSONObject base_getregion(Map<String, String> p) {
		JSONObject data = new JSONObject(true);
		data.put("region", s.seed.getJSONArray("regions"));
		return reply("0", data);
	}

	private JSONObject base_getworktype(Map<String, String> p) {
		JSONObject data = new JSONObject(true);
		data.put("worktypelist", s.seed.getJSONArray("worktypes"));
		return reply("0", data);
	}

	/** Sets a new password for the phone whose verify code is given: 20002 wrong code. */
	private JSONObject base_resetpwd(Map<String, String> p) {
		String tele = p.get("tele");
		JSONObject user = s.userByTele(tele);
		if (user == null || !codeMatches(tele, p.get("code")))
			return status("20002");
		s.verifyCodes.remove(tele);
		user.put("pwd", p.get("newpwd"));
		return status("0");
	}

	/** 10001 wrong old password. */
	private JSONObject base_changepwd(Map<String, String> p) {
		JSONObject user = signedIn(p);
		if (user == null)
			return status("10003");
		if (!user.getString("pwd").equalsIgnoreCase(p.get("oldpwd")))
			return status("10001");
		user.put("pwd", p.get("newpwd"));
		return status("0");
	}

	/**
	 * Binds a phone to a QQ or WeChat user, named by its logintype and account (otheracc): 10004 not that user's
	 * account, 20002 wrong code, 20005 the user has a phone already (data: that phone) or the phone belongs to
	 * another user (data "").
	 */
	private JSONObject user_bindtele(Map<String, String> p) {
		JSONObject user = signedIn(p);
		if (user == null)
			return status("10003");
		Map<String, String> named = new java.util.HashMap<String, String>(p);
		named.put("account", p.get("otheracc"));
		JSONObject account = account(named);
		if (account == null || !account.getString("username").equals(user.getString("username")))
			return status("10004");
		String tele = p.get("tele");
		if (!codeMatches(tele, p.get("code")))
			return status("20002");
		if (!user.getString("tele").isEmpty())
			return reply("20005", user.getString("tele"));
		if (s.userByTele(tele) != null)
			return reply("20005", "");
		s.verifyCodes.remove(tele);
		user.put("tele", tele);
		return status("0");
	}

	/** Moves a user to a new phone, given the password: 10001 wrong password, 20002 wrong code, 20005 phone in use. */
	private JSONObject user_rebindtele(Map<String, String> p) {
		JSONObject user = signedIn(p);
		if (user == null)
			return status("10003");
		String tele = p.get("tele");
		if (!user.getString("pwd").equalsIgnoreCase(p.get("pwd")))
			return status("10001");
		if (!codeMatches(tele, p.get("code")))
			return status("20002");
		if (s.userByTele(tele) != null)
			return status("20005");
		s.verifyCodes.remove(tele);
		user.put("tele", tele);
		return status("0");
	}

	/** The signed-in user's resume; status 1 when there is none yet. */
	private JSONObject resume_get(Map<String, JSONObject> resumes, Map<String, String> p) {
		JSONObject user = signedIn(p);
		if (user == null)
			return status("10003");
		JSONObject resume = resumes.get(user.getString("username"));
		return resume == null ? status("1") : reply("0", resume);
	}

	private JSONObject resume_uploadworkerresume(Map<String, String> p) {
		JSONObject user = signedIn(p);
		if (user == null)
			return status("10003");
		JSONObject r = resume(s.workerResumes, user, p, "realname", "gender", "age", "tele", "workage", "nativeplace",
				"liveplace", "iscall", "isshow", "introduct");
		int gender = Integer.parseInt(p.getOrDefault("gender", "0"));
		r.put("gendername", gender == 1 ? "男" : gender == 2 ? "女" : "");
		r.put("nativeplacename", regionName(p.get("nativeplace")));
		r.put("liveplacename", regionName(p.get("liveplace")));
		JSONArray types = new JSONArray();
		for (String id : p.getOrDefault("worktypeids", "").split(",")) {
			JSONObject t = StubServer.find(s.seed.getJSONArray("worktypes"), "wtid", id.trim());
			if (t != null)
				types.add(t);
		}
		r.put("worktypelist", types);
		return headimgReply(r);
	}

	private JSONObject resume_uploadcompanyresume(Map<String, String> p) {
		JSONObject user = signedIn(p);
		if (user == null)
			return status("10003");
		JSONObject r = resume(s.companyResumes, user, p, "companyname", "region", "realname", "tele", "iscall", "isshow",
				"introduct");
		r.put("address", regionName(p.get("region")));
		r.putIfAbsent("verify", "0");
		return headimgReply(r);
	}

	/** The projects within "distance" metres of lat/lng (all of them when distance is not given); status 1 when none. */
	private JSONObject jz_getnearproject(Map<String, String> p) {
		double lat = Double.parseDouble(p.get("lat"));
		double lng = Double.parseDouble(p.get("lng"));
		double distance = Double.parseDouble(p.getOrDefault("distance", "1e9"));
		JSONArray near = new JSONArray();
		for (Object o : s.seed.getJSONArray("nearprojects")) {
			JSONObject project = (JSONObject) o;
			if (metres(lat, lng, project.getDoubleValue("lat"), project.getDoubleValue("lng")) <= distance)
				near.add(project);
		}
		if (near.isEmpty())
			return status("1");
		JSONObject data = new JSONObject(true);
		data.put("projectlist", near);
		return reply("0", data);
	}

	/** A small page for each address that the screens open in their web view; its button asks the app to sign in. */
	static String page(String host, String path) {
		return "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + host + path
				+ "</h3><p id=\"who\"></p><button onclick=\"app_js.onClickToAppIsLogin('" + path
				+ "','')\">登录</button><script>function callBackLogin(a,b,key){document.getElementById('who')"
				+ ".innerText='key='+key;}</script></body></html>";
	}

	// ---- helpers ----

	/** The user named by the request's username whose token it holds, or null. */
	private JSONObject signedIn(Map<String, String> p) {
		JSONObject user = s.userByName(p.get("username"));
		return user != null && user.getString("token").equals(p.get("token")) ? user : null;
	}

	private boolean codeMatches(String tele, String code) {
		return code != null && code.equals(s.verifyCodes.get(tele));
	}

	/**
	 * The user's resume in the map, created with a resume id and score 0 if new, with the named request fields set; a
	 * head image (base64) is kept at the address that the resume names.
	 */
	private JSONObject resume(Map<String, JSONObject> resumes, JSONObject user, Map<String, String> p,
			String... fields) {
		JSONObject r = resumes.get(user.getString("username"));
		if (r == null) {
			r = new JSONObject(true);
			r.put("resumeid", user.getString("userid"));
			r.put("score", "0");
			r.put("headimg", "");
			resumes.put(user.getString("username"), r);
		}
		for (String f : fields)
			r.put(f, p.getOrDefault(f, ""));
		if (!p.getOrDefault("headimg", "").isEmpty()) {
			String path = "/images/head_" + user.getString("username") + "_" + p.get("headimg").length() + ".jpg";
			s.uploads.put(path, Base64.getMimeDecoder().decode(p.get("headimg")));
			r.put("headimg", "www.jobapp.example" + path);
		}
		return r;
	}

	private static JSONObject headimgReply(JSONObject resume) {
		JSONObject data = new JSONObject(true);
		data.put("headimg", resume.getString("headimg"));
		return reply("0", data);
	}

	/** The names of a region and its parents, e.g. "广东省-东莞市-长安镇"; "" for an unknown id. */
	private String regionName(String id) {
		JSONObject region = StubServer.find(s.seed.getJSONArray("regions"), "regionid", id);
		if (region == null)
			return "";
		String parent = regionName(region.getString("parentid"));
		return parent.isEmpty() ? region.getString("regionname") : parent + "-" + region.getString("regionname");
	}

	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	/** "0", or the failure status of a phone login: 20004 unknown phone, 10002 banned, 10001 wrong password. */
	private static String loginStatus(JSONObject user, String pwd) {
		if (user == null)
			return "20004";
		if (user.getString("banned").equals("1"))
			return "10002";
		if (pwd == null || !pwd.equalsIgnoreCase(user.getString("pwd")))
			return "10001";
		return "0";
	}

	/** The third-party account named by the request's logintype and account, or null. */
	private JSONObject account(Map<String, String> p) {
		String logintype = p.get("logintype");
		String account = p.get("account");
		for (int i = 0; i < s.accounts.size(); i++) {
			JSONObject a = s.accounts.getJSONObject(i);
			if (a.getString("logintype").equals(logintype) && a.getString("account").equals(account))
				return a;
		}
		return null;
	}

	/** The lists of the seed that checkupdate and the auto logins send: updatelist, topmsglist, adlist. */
	private JSONObject lists() {
		JSONObject data = new JSONObject(true);
		data.put("updatelist", s.seed.getJSONArray("updatelist"));
		data.put("topmsglist", s.seed.getJSONArray("topmsglist"));
		data.put("adlist", s.seed.getJSONArray("adlist"));
		return data;
	}

	private static JSONObject userData(JSONObject user, int count, boolean withTele) {
		JSONObject data = new JSONObject(true);
		for (int i = 0; i < count; i++)
			data.put(USER_FIELDS[i], user.getString(USER_FIELDS[i]));
		if (withTele)
			data.put("tele", user.getString("tele"));
		return data;
	}

	static JSONObject reply(String status, Object data) {
		JSONObject r = new JSONObject(true);
		r.put("status", status);
		r.put("data", data);
		return r;
	}

	static JSONObject status(String status) {
		JSONObject r = new JSONObject(true);
		r.put("status", status);
		return r;
	}
}
