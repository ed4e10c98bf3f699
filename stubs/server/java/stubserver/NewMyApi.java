// Stand-in for the newer screens' server, the calls of the "my" and collection screens and the main screen; part of
// the stub server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NewMyApi {

	static final String SHARE_URL = "http://www.worker-site.example/share.html?";

	private final StubServer s;

	NewMyApi(StubServer s) {
		this.s = s;
	}

	JSONObject call(String m, String job, Map<String, String> p) {
		switch (m + "/" + job) {
			case "extend/version": return NewApi.ok(s.seed.getJSONObject("appversion"));
			case "job/resume":
			case "job/gjob": return job_resume(p);
			case "job/fjob": return job_fjob(p);
			case "job/joblist": return job_joblist(p);
			case "job/thumb": return job_thumb(p);
			case "member/member": return member_member(p);
			case "member/shareurl": return member_shareurl(p);
			case "member/inviter": return member_inviter(p);
			default: return NewApi.error("404", "unknown");
		}
	}

	// ---- calls ----

	/** The user's resume, or errcode 404 when there is none. */
	private JSONObject job_resume(Map<String, String> p) {
		JSONObject r = StubServer.find(s.resumes, "username", p.get("username"));
		return r == null ? NewApi.error("404", "没有简历") : NewApi.ok(r);
	}

	/** Saves the posted resume fields over the user's resume (a new one gets the next itemid), with the names of its ids. */
	private JSONObject job_fjob(Map<String, String> p) {
		if (user(p) == null)
			return NewApi.error("403", "请先登录");
		JSONObject r = StubServer.find(s.resumes, "username", p.get("username"));
		if (r == null) {
			r = new JSONObject(true);
			r.put("itemid", String.valueOf(s.resumes.size() + 1));
			r.put("situation", "0");
			s.resumes.add(r);
		}
		for (String f : new String[] {"username", "truename", "gender", "age", "originid", "areaid", "mobile", "catid",
				"experience", "content"})
			if (p.get(f) != null)
				r.put(f, p.get(f));
		r.put("catname", s.seedName("worktypes", "wtid", r.getString("catid"), "wtname"));
		r.put("originname", s.seedName("regions", "regionid", r.getString("originid"), "regionname"));
		r.put("areaname", s.seedName("regions", "regionid", r.getString("areaid"), "regionname"));
		return NewApi.ok(r);
	}

	/** Page p.page (from 1, 10 rows) of the jobs the user posted, of the status asked for (a job without one is "4"). */
	private JSONObject job_joblist(Map<String, String> p) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = 0; i < s.jobs.size(); i++) {
			JSONObject job = s.jobs.getJSONObject(i);
			String status = job.containsKey("status") ? job.getString("status") : "4";
			if (job.getString("username").equals(p.get("username")) && (p.get("status") == null || p.get("status").equals(status)))
				mine.add(job);
		}
		return NewApi.ok(NewApi.page(mine, p));
	}

	/** The avatar file was uploaded: it is kept at an address that becomes the user's thumb. */
	private JSONObject job_thumb(Map<String, String> p) {
		JSONObject u = user(p);
		if (u == null)
			return NewApi.error("403", "请先登录");
		String path = "/file/avatar/" + p.get("username") + ".png";
		if (p.get("file") != null)
			s.uploads.put(path, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
		u.put("headimg", "http://www.worker-site.example" + path);
		return NewApi.ok(u.getString("headimg"));
	}

	/** Saves the profile fields that are posted (the name as realname; the login phone stays). */
	private JSONObject member_member(Map<String, String> p) {
		JSONObject u = user(p);
		if (u == null)
			return NewApi.error("403", "请先登录");
		if (p.get("truename") != null)
			u.put("realname", p.get("truename"));
		for (String f : new String[] {"mobile", "gender"})
			if (p.get(f) != null)
				u.put(f, p.get(f));
		return NewApi.ok(u);
	}

	private JSONObject member_shareurl(Map<String, String> p) {
		return user(p) == null ? NewApi.error("403", "请先登录") : NewApi.ok(SHARE_URL + p.get("username"));
	}

	/** Records who invited the user: a known user other than the user, once. */
	private JSONObject member_inviter(Map<String, String> p) {
		JSONObject u = user(p);
		JSONObject inviter = user(p.get("inviter"));
		if (u == null || inviter == null || inviter == u)
			return NewApi.error("404", "推荐人不存在");
		if (u.containsKey("inviter"))
			return NewApi.error("409", "已经添加过推荐人");
		u.put("inviter", p.get("inviter"));
		return NewApi.ok(p.get("inviter"));
	}

	/** The PNG of the user's share address as a QR code (null for an unknown user). */
	byte[] qrcode(Map<String, String> p) throws IOException {
		if (user(p) == null)
			return null;
		BitMatrix m;
		try {
			m = new QRCodeWriter().encode(SHARE_URL + p.get("username"), BarcodeFormat.QR_CODE, 240, 240);
		} catch (WriterException e) {
			throw new IOException(e);
		}
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The page (channel, from 0) of the seed's songs, five a page; past the last song, no song list. */
	JSONObject playlist(Map<String, String> p) {
		JSONArray songs = s.seed.getJSONArray("songs");
		int from = Math.min(songs.size(), 5 * Integer.parseInt(p.get("channel")));
		JSONObject r = new JSONObject(true);
		if (from < songs.size())
			r.put("song", new JSONArray(songs.subList(from, Math.min(songs.size(), from + 5))));
		return r;
	}

	// ---- helpers ----

	/** The user named by the "username" field: the newer screens send the phone as username. */
	private JSONObject user(Map<String, String> p) {
		return user(p.get("username"));
	}

	private JSONObject user(String name) {
		JSONObject u = s.userByTele(name);
		return u != null ? u : s.userByName(name);
	}
}
