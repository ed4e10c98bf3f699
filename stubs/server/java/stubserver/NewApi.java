// Stand-in for the newer screens' server (/ajax.php, the call named by the fields "m" and "job"; replies
// {"errcode":..,"errmsg":..,"data":..}), part of the stub server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

	// ---- helpers ----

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
