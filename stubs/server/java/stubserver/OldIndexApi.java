// Stand-in for the older screens' server, the calls of the find-work, find-workers, team and resume screens; part of the
// stub server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class OldIndexApi {

	private final StubServer s;

	OldIndexApi(StubServer s) {
		this.s = s;
	}

	JSONObject call(String fun, Map<String, String> p) {
		switch (fun == null ? "" : fun) {
			default: return OldApi.status("-1");
		}
	}
}
