// Stand-in for the older screens' server (POST /App/AppHandler, the call named by the form field "fun"; replies
// {"status":..,"data":..}), part of the stub server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONObject;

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

	// ---- helpers ----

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
