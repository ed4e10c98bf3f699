// Stand-in for the newer screens' server (/ajax.php, the call named by the fields "m" and "job"; replies
// {"errcode":..,"errmsg":..,"data":..}), part of the stub server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class NewApi {

	private final StubServer s;
	/** The calls of the nearby, publish and message screens, and of the "my" and collection screens. */
	private final NewPublishApi publish;
	private final NewMyApi my;

	NewApi(StubServer s) {
		this.s = s;
		publish = new NewPublishApi(s);
		my = new NewMyApi(s);
	}

	JSONObject call(String m, String job, Map<String, String> p) {
		switch (m + "/" + job) {
			case "extend/ad": return extend_ad(p);
			case "null/null": return ok(null); // the referral page's share, sent without m and job
			case "job/jobs": return ok(page(filter(s.jobs, p, "catid", "areaid"), p));
			case "job/workers": return ok(page(filter(s.workers, p, "catId", "areaid"), p));
			case "job/job": return item(s.jobs, "itemid", p.get("id"));
			case "job/worker": return item(s.workers, "itemId", p.get("id"));
			case "job/apply": return job_apply(p);
			case "job/talent": return job_talent(p);
			case "job/category": return job_category(p);
			case "member/login": return member_login(p);
			case "member/updateReg": return member_updateReg(p);
			case "member/checkcode": return member_checkcode(p);
			case "member/register": return member_register(p);
			case "member/password": return member_password(p);
			default:
				JSONObject r = publish.call(m, job, p);
				return r != null ? r : my.call(m, job, p);
		}
	}

	// ---- calls ----

	/** The advert rows {id, image, url} of the seed for pid (none for an unknown pid). */
	private JSONObject extend_ad(Map<String, String> p) {
		JSONArray rows = s.seed.getJSONObject("ads").getJSONArray(p.get("pid"));
		return ok(rows == null ? new JSONArray() : rows);
	}

	/** The rows that match the request's catid, areaid (or a region inside it), originid, and vcompany ("2" is all kinds). */
	private List<JSONObject> filter(JSONArray rows, Map<String, String> p, String catField, String areaField) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		double lat = number(p.get("lantitude")), lng = number(p.get("longitude"));
		for (int i = 0; i < rows.size(); i++) {
			JSONObject r = rows.getJSONObject(i);
			String cat = p.get("catid");
			boolean catOk = cat == null || cat.equals("0") || cat.equals(r.getString(catField))
					|| String.valueOf(r.get("jobarr")).contains("\"catid\":\"" + cat + "\"");
			String vcompany = p.get("vcompany");
			if (catOk && inRegion(r.getString(areaField), p.get("areaid")) && inRegion(r.getString("originId"), p.get("originid"))
					&& (vcompany == null || vcompany.isEmpty() || vcompany.equals("2") || vcompany.equals(r.getString("vcompany")))) {
				JSONObject row = (JSONObject) r.clone();
				row.put("distance", lat == 0 && lng == 0 ? "" : String.format("%.1f", km(lat, lng, number(r.getString("lantitude")), number(r.getString("longitude")))));
				out.add(row);
			}
		}
		String order = p.get("order");
		if (order != null && !order.isEmpty()) {
			final String field = order.split(" ")[0].equals("deals") ? "fwnum" : order.split(" ")[0];
			Comparator<JSONObject> c = Comparator.comparing(r -> field.equals("distance") || field.equals("fwnum") || field.equals("level")
					? number(r.getString(field)) : 0.0);
			c = c.thenComparing(r -> String.valueOf(r.get(field)));
			out.sort(order.endsWith("asc") ? c : c.reversed());
		}
		return out;
	}

	/** Page p.page (from 1) of 10 rows. */
	static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
		int from = Math.min((int) Math.max(number(p.get("page")) - 1, 0) * 10, rows.size());
		return new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(from + 10, rows.size()))));
	}

	private JSONObject item(JSONArray rows, String field, String id) {
		JSONObject r = StubServer.find(rows, field, id);
		return r == null ? error("404", "信息不存在") : ok(r);
	}

	private JSONObject job_apply(Map<String, String> p) {
		if (s.userByTele(p.get("username")) == null)
			return error("401", "请先登录");
		if (StubServer.find(s.jobs, "itemid", p.get("jid")) == null)
			return error("404", "信息不存在");
		for (int i = 0; i < s.applications.size(); i++)
			if (s.applications.getJSONObject(i).getString("jid").equals(p.get("jid"))
					&& s.applications.getJSONObject(i).getString("username").equals(p.get("username")))
				return error("201", "您已申请过该工作");
		JSONObject a = new JSONObject(true);
		a.put("jid", p.get("jid"));
		a.put("username", p.get("username"));
		s.applications.add(a);
		return error("200", "申请成功");
	}

	/** Replies {code: "1", data} when the invitation is recorded, else {code: "0", message}. */
	private JSONObject job_talent(Map<String, String> p) {
		JSONObject r = new JSONObject(true);
		if (s.userByTele(p.get("username")) == null || StubServer.find(s.workers, "itemId", p.get("itemid")) == null) {
			r.put("code", "0");
			r.put("message", "邀请失败");
			return r;
		}
		JSONObject invitation = new JSONObject(true);
		invitation.put("itemid", p.get("itemid"));
		invitation.put("username", p.get("username"));
		s.invitations.add(invitation);
		r.put("code", "1");
		r.put("data", "邀请已发出");
		return r;
	}

	/** The seed's work types as a tree {catid, catname, children}. */
	private JSONObject job_category(Map<String, String> p) {
		JSONArray all = s.seed.getJSONArray("worktypes");
		JSONArray roots = new JSONArray();
		for (int i = 0; i < all.size(); i++) {
			JSONObject t = all.getJSONObject(i);
			if (t.getString("parentid").equals("0")) {
				JSONArray children = new JSONArray();
				for (int j = 0; j < all.size(); j++)
					if (all.getJSONObject(j).getString("parentid").equals(t.getString("wtid")))
						children.add(category(all.getJSONObject(j), null));
				roots.add(category(t, children));
			}
		}
		return ok(roots);
	}

	private static JSONObject category(JSONObject t, JSONArray children) {
		JSONObject c = new JSONObject(true);
		c.put("catid", t.getString("wtid"));
		c.put("catname", t.getString("wtname"));
		c.put("children", children);
		return c;
	}

	private JSONObject member_login(Map<String, String> p) {
		JSONObject user = s.userByTele(p.get("username"));
		if (user == null)
			return error("404", "用户不存在");
		if (user.getString("banned").equals("1"))
			return error("403", "账号已被禁用");
		if (!StubServer.md5(p.getOrDefault("password", "")).equalsIgnoreCase(user.getString("pwd")))
			return error("401", "密码错误");
		return ok(member(user));
	}

	private JSONObject member_updateReg(Map<String, String> p) {
		JSONObject user = s.userByTele(p.get("username"));
		if (user == null)
			return error("404", "用户不存在");
		user.put("registrationId", p.get("registrationId"));
		return ok(null);
	}

	/** Keeps a new code for the phone, prints it as the SMS, and replies it (the screens check it themselves). */
	private JSONObject member_checkcode(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (mobile == null || !mobile.matches("\\d{11}"))
			return error("400", "手机号码不正确");
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.verifyCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": verify code " + code);
		JSONObject captcha = new JSONObject(true);
		captcha.put("checkCode", code);
		captcha.put("result", 1);
		return ok(captcha);
	}

	private JSONObject member_register(Map<String, String> p) {
		String phone = p.get("username");
		if (phone == null || !phone.matches("\\d{11}"))
			return error("400", "手机号码不正确");
		if (s.userByTele(phone) != null)
			return error("201", "该手机号已注册");
		if (p.get("password") == null || !p.get("password").equals(p.get("cpassword")))
			return error("400", "两次密码输入不一致");
		JSONObject user = new JSONObject(true);
		user.put("tele", phone);
		user.put("pwd", StubServer.md5(p.get("password")));
		return ok(member(s.addUser(user)));
	}

	private JSONObject member_password(Map<String, String> p) {
		JSONObject user = s.userByTele(p.get("username"));
		if (user == null)
			return error("404", "用户不存在");
		user.put("pwd", StubServer.md5(p.getOrDefault("password", "")));
		return error("200", "密码已重置");
	}

	// ---- helpers ----

	/** A user as the newer screens read it: the phone is the username, the mobile is the phone until one is saved. */
	private static JSONObject member(JSONObject user) {
		JSONObject m = new JSONObject(true);
		m.put("username", user.getString("tele"));
		m.put("truename", user.getString("realname"));
		m.put("mobile", user.getOrDefault("mobile", user.getString("tele")));
		m.put("gender", user.getString("gender"));
		m.put("thumb", user.getString("headimg"));
		return m;
	}

	/** Whether the region id is the wanted one or lies inside it ("0", empty or null wants all). */
	private boolean inRegion(String id, String wanted) {
		if (wanted == null || wanted.isEmpty() || wanted.equals("0"))
			return true;
		for (JSONObject r; id != null; id = r == null ? null : r.getString("parentid")) {
			if (id.equals(wanted))
				return true;
			r = StubServer.find(s.seed.getJSONArray("regions"), "regionid", id);
		}
		return false;
	}

	static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}


	static JSONObject ok(Object data) {
		JSONObject r = error("200", "ok");
		r.put("data", data);
		return r;
	}

	static JSONObject error(String errcode, String errmsg) {
		JSONObject r = new JSONObject(true);
		r.put("errcode", errcode);
		r.put("errmsg", errmsg);
		return r;
	}
}
