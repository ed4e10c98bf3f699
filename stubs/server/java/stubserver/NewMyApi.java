// Stand-in for the newer screens' server, the calls of the "my" and collection screens and the main screen; part of
// the stub server; written for this project.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class NewMyApi {

	private final StubServer s;

	NewMyApi(StubServer s) {
		this.s = s;
	}

	JSONObject call(String m, String job, Map<String, String> p) {
		switch (m + "/" + job) {
			default: return NewApi.error("404", "unknown");
		}
	}
}
