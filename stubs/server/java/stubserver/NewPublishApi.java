// Stand-in for the newer screens' server, the calls of the nearby, publish and message screens; part of the stub
// server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class NewPublishApi {

	private final StubServer s;

	NewPublishApi(StubServer s) {
		this.s = s;
	}

	/** The reply, or null for a call that is not one of these screens'. */
	JSONObject call(String m, String job, Map<String, String> p) {
		switch (m + "/" + job) {
			case "job/wrange": return NewApi.ok(NewApi.page(inRange(s.workers, p), p));
			case "job/jrange": return NewApi.ok(NewApi.page(inRange(s.jobs, p), p));
			case "job/fworker": return job_fworker(p);
			case "project/gteam": return project_gteam(p);
			case "project/team": return project_team(p);
			case "member/message": return member_message(p);
			case "member/readmsg": return member_readmsg(p);
			default: return null;
		}
	}

	/** The map page of jobs (or workers) in range: a link each, which calls app_js.onClickToApp(id). */
	String mapPage(boolean jobs, Map<String, String> p) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		for (JSONObject r : inRange(jobs ? s.jobs : s.workers, p)) {
			String id = r.getString(jobs ? "itemid" : "itemId");
			html.append("<p><a href=\"#\" onclick=\"window.app_js.onClickToApp('").append(id).append("')\">")
					.append(r.getString(jobs ? "title" : "trueName")).append(" ").append(r.getString("distance"))
					.append("km</a></p>");
		}
		return html.append("</body></html>").toString();
	}

	// ---- calls ----

	/** Posts a job, or updates the poster's job with the given itemid; "work" is "catid:X,total:N|...". */
	private JSONObject job_fworker(Map<String, String> p) {
		String username = p.get("username");
		if (s.userByTele(username) == null)
			return NewApi.error("401", "请先登录");
		for (String f : new String[] {"title", "salary", "address", "work", "mobile"})
			if (p.get(f) == null || p.get(f).isEmpty())
				return NewApi.error("400", "信息不完整");
		JSONObject job = StubServer.find(s.jobs, "itemid", p.get("itemid"));
		if (job != null && !username.equals(job.getString("username")))
			return NewApi.error("403", "不能修改别人发布的信息");
		if (job == null) {
			job = new JSONObject(true);
			job.put("itemid", String.valueOf(101 + s.jobs.size()));
			job.put("username", username);
			job.put("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
			s.jobs.add(job);
		}
		for (String f : new String[] {"title", "address", "construction", "acreage", "areaid", "type", "period", "startdate",
				"totime", "truename", "mobile", "longitude", "lantitude", "content"})
			job.put(f, p.getOrDefault(f, ""));
		String[] salary = p.get("salary").split("-");
		job.put("minsalary", salary[0].trim());
		job.put("maxsalary", salary.length > 1 ? salary[1].trim() : "0");
		job.put("areaName", s.seedName("regions", "regionid", p.get("areaid"), "regionname"));
		JSONArray jobarr = new JSONArray();
		int total = 0;
		for (String item : p.get("work").split("\\|")) {
			JSONObject w = new JSONObject(true);
			for (String kv : item.split(","))
				if (kv.contains(":"))
					w.put(kv.substring(0, kv.indexOf(':')), kv.substring(kv.indexOf(':') + 1));
			w.put("catname", s.seedName("worktypes", "wtid", w.getString("catid"), "wtname"));
			total += (int) NewApi.number(w.getString("total"));
			jobarr.add(w);
		}
		job.put("jobarr", jobarr);
		job.put("total", String.valueOf(total));
		JSONObject r = NewApi.ok(job);
		r.put("errmsg", "发布成功");
		return r;
	}

	private JSONObject project_gteam(Map<String, String> p) {
		JSONObject team = StubServer.find(s.teams, "username", p.get("username"));
		return team == null ? NewApi.error("404", "暂无班组简历") : NewApi.ok(team);
	}

	/** Saves the user's team resume (the request body is the resume as JSON); a new one gets an itemid. */
	private JSONObject project_team(Map<String, String> p) {
		String username = p.get("username");
		if (s.userByTele(username) == null)
			return NewApi.error("401", "请先登录");
		JSONObject team = StubServer.find(s.teams, "username", username);
		if (team == null) {
			team = new JSONObject(true);
			team.put("itemid", String.valueOf(301 + s.teams.size()));
			s.teams.add(team);
		}
		for (Map.Entry<String, String> e : p.entrySet())
			if (!e.getKey().equals("m") && !e.getKey().equals("job") && !e.getKey().equals("itemid"))
				team.put(e.getKey(), e.getValue());
		JSONObject r = NewApi.ok(team);
		r.put("errmsg", "保存成功");
		return r;
	}

	/** The user's messages that are read (isread 1) or not (0), newest first, ten a page. */
	private JSONObject member_message(Map<String, String> p) {
		if (s.userByTele(p.get("username")) == null)
			return NewApi.error("401", "请先登录");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = s.messages.size() - 1; i >= 0; i--) {
			JSONObject msg = s.messages.getJSONObject(i);
			if (msg.getString("toUser").equals(p.get("username")) && msg.getString("isRead").equals(p.getOrDefault("isread", "0")))
				rows.add(msg);
		}
		return NewApi.ok(NewApi.page(rows, p));
	}

	private JSONObject member_readmsg(Map<String, String> p) {
		JSONObject msg = StubServer.find(s.messages, "itemid", p.get("id"));
		if (msg == null)
			return NewApi.error("404", "消息不存在");
		msg.put("isRead", "1");
		msg.put("status", "1");
		return NewApi.ok(null);
	}

	// ---- helpers ----

	/** The rows within p.range metres of (p.lantitude, p.longitude), nearest first, with their distance in km. */
	private static List<JSONObject> inRange(JSONArray rows, Map<String, String> p) {
		double lat = NewApi.number(p.get("lantitude")), lng = NewApi.number(p.get("longitude"));
		double range = NewApi.number(p.get("range")) / 1000;
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.size(); i++) {
			JSONObject r = rows.getJSONObject(i);
			double km = NewApi.km(lat, lng, NewApi.number(r.getString("lantitude")), NewApi.number(r.getString("longitude")));
			if (km <= range) {
				JSONObject row = (JSONObject) r.clone();
				row.put("distance", String.format("%.1f", km));
				out.add(row);
			}
		}
		out.sort(Comparator.comparingDouble(r -> NewApi.number(r.getString("distance"))));
		return out;
	}
}
