// Stand-in for the older screens' server, the calls of the find-work, find-workers, team and resume screens; part of the
// stub server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OldIndexApi {

	/** The fields a job post must have: the form's required fields. */
	private static final String[] POST_FIELDS = {"projectname", "projectaddress", "regionid", "realname", "tele", "worktypeids"};

	private final StubServer s;
	/** State: job posts and worker resumes (the seed's lists, published posts added), contacts and invites made. */
	private final JSONArray contacts = new JSONArray();
	private final JSONArray invites = new JSONArray();

	OldIndexApi(StubServer s) {
		this.s = s;
	}

	JSONObject call(String fun, Map<String, String> p) {
		switch (fun == null ? "" : fun) {
			case "work_getworksnew": return work_getworksnew(p);
			case "work_getworkdetail": return work_getworkdetail(p);
			case "work_contact": return work_contact(p);
			case "send_addworkofworker": return send_addworkofworker(p);
			case "worker_getworkers": return worker_getworkers(p);
			case "worker_getworkerresume": return worker_getworkerresume(p);
			case "worker_getworkproject": return worker_getworkproject(p);
			case "worker_invite": return worker_invite(p);
			case "company_getcompanyresume": return resume(p, "companies");
			case "group_getgroupresume": return resume(p, "groups");
			default: return OldApi.status("-1");
		}
	}

	// ---- calls ----

	/** Posts in the region, work type and category asked ("0" = any), newest (last added) first or nearest first (sort 2), one page. */
	private JSONObject work_getworksnew(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = jobs().size() - 1; i >= 0; i--) {
			JSONObject job = jobs().getJSONObject(i);
			if (within(job.getString("regionid"), p.get("regionid"), "regions", "regionid")
					&& anyWithin(job.getString("worktypeids"), p.get("wtid"))
					&& ("0".equals(p.get("catid")) || job.getString("catid").equals(p.get("catid"))))
				rows.add(withWorktypes(job));
		}
		double lat = number(p.get("lat")), lng = number(p.get("lng"));
		if ("2".equals(p.get("sort")) && (lat != 0 || lng != 0))
			rows.sort(Comparator.comparingDouble((JSONObject j) -> Math.hypot(number(j.getString("lat")) - lat,
					number(j.getString("lng")) - lng)));
		return page("works", rows, p);
	}

	private JSONObject work_getworkdetail(Map<String, String> p) {
		if (user(p) == null)
			return OldApi.status("10003");
		JSONObject job = job(p.get("workid"), p.get("worksort"));
		return job == null ? OldApi.status("-2") : OldApi.reply("0", withWorktypes(job));
	}

	private JSONObject work_contact(Map<String, String> p) {
		JSONObject user = user(p);
		if (user == null)
			return OldApi.status("10003");
		if (job(p.get("workid"), p.get("worksort")) == null)
			return OldApi.status("-2");
		JSONObject contact = new JSONObject(true);
		contact.put("userid", user.getString("userid"));
		contact.put("workid", p.get("workid"));
		contact.put("worksort", p.get("worksort"));
		contacts.add(contact);
		return OldApi.status("0");
	}

	/** A worker post of the signed-in user; it heads the list from then on. */
	private JSONObject send_addworkofworker(Map<String, String> p) {
		JSONObject user = user(p);
		if (user == null)
			return OldApi.status("10003");
		for (String f : POST_FIELDS)
			if (p.get(f) == null || p.get(f).trim().isEmpty())
				return OldApi.status("20005");
		JSONObject job = new JSONObject(true);
		for (String f : new String[] {"projectname", "projectaddress", "regionid", "catid", "paymenttype", "salary", "realname",
				"tele", "iscall", "isshow", "area", "limittime", "starttime", "endtime", "worktypeids", "introduct", "lat", "lng"})
			job.put(f, p.getOrDefault(f, ""));
		job.put("workid", String.valueOf(jobs().size() + 1));
		job.put("worksort", "1");
		job.put("userid", user.getString("userid"));
		job.put("headimg", user.getString("headimg"));
		job.put("isfilled", "0");
		job.put("verify", "0");
		job.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		job.put("sendername", user.getString("realname"));
		job.put("sendertype", user.getString("role"));
		job.put("senderresumeid", "");
		jobs().add(job);
		return OldApi.status("0");
	}

	/** Resumes in the region and of the native place asked (each "0" = any) with the work type asked, one page. */
	private JSONObject worker_getworkers(Map<String, String> p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < workers().size(); i++) {
			JSONObject w = workers().getJSONObject(i);
			if (within(w.getString("regionid"), p.get("regionid"), "regions", "regionid")
					&& within(w.getString("nativeregionid"), p.get("nativeplace"), "regions", "regionid")
					&& anyWithin(w.getString("worktypeids"), p.get("wtid")))
				rows.add(withWorktypes(w));
		}
		return page("worker", rows, p);
	}

	private JSONObject worker_getworkerresume(Map<String, String> p) {
		if (user(p) == null)
			return OldApi.status("10003");
		JSONObject w = StubServer.find(workers(), "resumeid", p.get("resumeid"));
		return w == null ? OldApi.status("-2") : OldApi.reply("0", withWorktypes(w));
	}

	/** The signed-in user's own posts, to invite a worker to. */
	private JSONObject worker_getworkproject(Map<String, String> p) {
		JSONObject user = user(p);
		if (user == null)
			return OldApi.status("10003");
		JSONArray list = new JSONArray();
		for (int i = 0; i < jobs().size(); i++) {
			JSONObject job = jobs().getJSONObject(i);
			if (job.getString("userid").equals(user.getString("userid"))) {
				JSONObject row = new JSONObject(true);
				row.put("projectname", job.getString("projectname"));
				row.put("workid", job.getString("workid"));
				row.put("worksort", job.getString("worksort"));
				list.add(row);
			}
		}
		if (list.isEmpty())
			return OldApi.status("1");
		JSONObject data = new JSONObject(true);
		data.put("workprojectlist", list);
		return OldApi.reply("0", data);
	}

	/** Invites a worker to one of the user's own posts; the worker's invite count goes up. */
	private JSONObject worker_invite(Map<String, String> p) {
		JSONObject user = user(p);
		if (user == null)
			return OldApi.status("10003");
		JSONObject worker = StubServer.find(workers(), "resumeid", p.get("resumeid"));
		JSONObject job = job(p.get("workid"), p.get("worksort"));
		if (worker == null || job == null || !job.getString("userid").equals(user.getString("userid")))
			return OldApi.status("-2");
		JSONObject invite = new JSONObject(true);
		invite.put("resumeid", p.get("resumeid"));
		invite.put("workid", p.get("workid"));
		invite.put("worksort", p.get("worksort"));
		invites.add(invite);
		worker.put("invitecount", String.valueOf(worker.getIntValue("invitecount") + 1));
		return OldApi.status("0");
	}

	/** A company or team card by its resume id. */
	private JSONObject resume(Map<String, String> p, String list) {
		if (user(p) == null)
			return OldApi.status("10003");
		JSONObject card = StubServer.find(s.seed.getJSONArray(list), "resumeid", p.get("resumeid"));
		return card == null ? OldApi.status("-2") : OldApi.reply("0", card);
	}

	// ---- helpers ----

	private JSONArray jobs() {
		return s.seed.getJSONArray("works");
	}

	private JSONArray workers() {
		return s.seed.getJSONArray("persons");
	}

	/** The user named by the request's username whose token matches, or null. */
	private JSONObject user(Map<String, String> p) {
		JSONObject user = s.userByName(p.get("username"));
		return user != null && user.getString("token").equals(p.get("token")) ? user : null;
	}

	private JSONObject job(String workid, String worksort) {
		for (int i = 0; i < jobs().size(); i++) {
			JSONObject job = jobs().getJSONObject(i);
			if (job.getString("workid").equals(workid) && job.getString("worksort").equals(worksort))
				return job;
		}
		return null;
	}

	/** Whether the id is the asked id or lies under it in the seed's tree (regions or worktypes); "0" or none asks for any. */
	private boolean within(String id, String asked, String tree, String idField) {
		if (asked == null || asked.isEmpty() || asked.equals("0"))
			return true;
		JSONArray rows = s.seed.getJSONArray(tree);
		while (id != null && !id.equals("0")) {
			if (id.equals(asked))
				return true;
			JSONObject row = StubServer.find(rows, idField, id);
			id = row == null ? null : row.getString("parentid");
		}
		return false;
	}

	private boolean anyWithin(String ids, String asked) {
		for (String id : ids.split(","))
			if (within(id.split(":")[0], asked, "worktypes", "wtid"))
				return true;
		return false;
	}

	/** A copy of the row with its work types as the list (worktypelist) and the names (worktypenms). */
	private JSONObject withWorktypes(JSONObject row) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(row);
		JSONArray list = new JSONArray();
		StringBuilder names = new StringBuilder();
		for (String id : row.getString("worktypeids").split(",")) {
			JSONObject wt = StubServer.find(s.seed.getJSONArray("worktypes"), "wtid", id.split(":")[0]);
			if (wt != null) {
				list.add(wt);
				names.append(names.length() > 0 ? " " : "").append(wt.getString("wtname"));
			}
		}
		copy.put("worktypelist", list);
		copy.put("worktypenms", names.toString());
		return copy;
	}

	/** Page pageindex (from 1) of pagesize rows under data.KEY; status "1" when the page is empty. */
	private static JSONObject page(String key, List<JSONObject> rows, Map<String, String> p) {
		int size = (int) number(p.get("pagesize")), index = (int) number(p.get("pageindex"));
		int from = Math.max(0, (index - 1) * size);
		if (size <= 0 || from >= rows.size())
			return OldApi.status("1");
		JSONObject data = new JSONObject(true);
		data.put(key, new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
		return OldApi.reply("0", data);
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
