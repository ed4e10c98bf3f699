// Stand-in for the newer screens' server, the calls of the nearby, publish and message screens; part of the stub
// server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class NewPublishApi {

	private final StubServer s;

	NewPublishApi(StubServer s) {
		this.s = s;
	}

	/** The reply, or null for a call that is not one of these screens'. */
	JSONObject call(String m, String job, Map<String, String> p) {
		switch (m + "/" + job) {
			default: return null;
		}
	}
}
