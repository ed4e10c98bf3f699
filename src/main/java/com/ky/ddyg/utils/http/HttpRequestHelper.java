package com.ky.ddyg.utils.http;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.ky.ddyg.model.BaseParams;
import com.ky.ddyg.my.model.Resume;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Sends the newer screens' requests to the app API and posts each reply to the Handler given to
 * the constructor, in the form the calling screen reads. Everything is POST except get() and
 * sendQuery(), which are GET (HttpUtils then puts body parameters on the query string too).
 */
public class HttpRequestHelper {

	public static final String BASE_URL = "http://www.worker-site.example/ajax.php?action=app&key=YOUR_APP_KEY";

	/** msg.arg1 of the state replies; msg.what is the request code, msg.obj the body. */
	public static final int callback_start = 1;
	/** The server answered with an empty body. */
	public static final int callback_wrong = 2;
	/** The request failed; msg.obj is the error text. */
	public static final int callback_error = 3;
	public static final int callback_success = 4;
	/** msg.what values of the paged "my" screens; no form posts them (request(int, ...) replies by code and page). */
	public static final int MSG_HTTP_SUCCESS = 1005;
	public static final int MSG_HTTP_FAIL = 1006;

	// The screens' own constants must have these values: index.fragment.Constants.RESPONSE and
	// WORKER_LOAD, index.fragment.ParamConfKey.LOAD_INDEX_DATA, utils.Constants.SUBMIT_POST.
	private static final int RESPONSE = 1001;
	private static final int WORKER_LOAD = 1002;
	private static final int LOAD_INDEX_DATA = 1003;
	private static final int SUBMIT_POST = 1004;

	// Reply forms
	private static final int STATE = 0, BODY = 1, RESUME = 2, JSON_OBJECT = 3, WORKERS = 4, CODE_PAGE = 5,
			INDEX_PAGE = 6;

	private final Handler handler;
	private final HttpUtils http = new HttpUtils();

	public HttpRequestHelper(Handler handler) {
		this.handler = handler;
	}

	// ---- arg1 = callback_start, then callback_success/_wrong/_error; what = code (0 if none); obj = body ----

	public void sendRequest() {
		send(false, new RequestParams(), STATE, 0, 0);
	}

	public void sendRequest(RequestParams params) {
		send(false, params, STATE, 0, 0);
	}

	public void sendRequest(RequestParams params, int code) {
		send(false, params, STATE, code, 0);
	}

	public void submitRequest(RequestParams params, int code) {
		send(false, params, STATE, code, 0);
	}

	public void post(RequestParams params) {
		send(false, params, STATE, 0, 0);
	}

	public void post(RequestParams params, int code) {
		send(false, params, STATE, code, 0);
	}

	public void sendPost(RequestParams params) {
		send(false, params, STATE, 0, 0);
	}

	public void requestCaptcha(RequestParams params) {
		send(false, params, STATE, 0, 0);
	}

	public void requestCaptcha(RequestParams params, int code) {
		send(false, params, STATE, code, 0);
	}

	public void load(RequestParams params) {
		send(false, params, STATE, 0, 0);
	}

	public void submit(RequestParams params) {
		send(false, params, STATE, 0, 0);
	}

	public void get(int code, RequestParams params) {
		send(true, params, STATE, code, 0);
	}

	// ---- obj = the Resume in the reply's "data" (null if none or on failure); sendQuery is GET, send POST ----

	public void sendQuery(RequestParams params) {
		send(true, params, RESUME, 0, 0);
	}

	public void send(RequestParams params) {
		send(false, params, RESUME, 0, 0);
	}

	// ---- what = code; obj = the body as org.json.JSONObject (null on failure) ----

	public void request(RequestParams params) {
		send(false, params, JSON_OBJECT, SUBMIT_POST, 0);
	}

	public void request(RequestParams params, int code) {
		send(false, params, JSON_OBJECT, code, 0);
	}

	public void request(int code, List<NameValuePair> list, NameValuePair pageParam, int page) {
		send(false, pageParams(list, pageParam, page), JSON_OBJECT, code, page);
	}

	// ---- paged: the list is sent with pageParam's value replaced by page; obj = body (null on failure) ----

	/** what = RESPONSE, arg1 = WORKER_LOAD, arg2 = page. */
	public void request(List<NameValuePair> list, NameValuePair pageParam, Integer page) {
		send(false, pageParams(list, pageParam, page), WORKERS, 0, page);
	}

	/** arg1 = code, what = page. */
	public void request(int code, List<NameValuePair> list, NameValuePair pageParam, Integer page) {
		send(false, pageParams(list, pageParam, page), CODE_PAGE, code, page);
	}

	/** what = 22. */
	public void requestPage(List<NameValuePair> list, NameValuePair pageParam, Integer page) {
		send(false, pageParams(list, pageParam, page), BODY, 22, page);
	}

	/** what = LOAD_INDEX_DATA, obj = page (Integer), data "url" = body. */
	public void loadPage(List<NameValuePair> list, NameValuePair pageParam, Integer page) {
		send(false, pageParams(list, pageParam, page), INDEX_PAGE, 0, page);
	}

	/** The bean's non-null properties (m and job included) as body parameters. */
	@SuppressWarnings("unchecked")
	public RequestParams buildParams(BaseParams bean) {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, Object> e : ((Map<String, Object>) JSON.toJSON(bean)).entrySet()) {
			if (e.getValue() != null) {
				params.addBodyParameter(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		return params;
	}

	private static RequestParams pageParams(List<NameValuePair> list, NameValuePair pageParam, int page) {
		RequestParams params = new RequestParams();
		boolean found = false;
		for (NameValuePair p : list) {
			if (p.getName().equals(pageParam.getName())) {
				found = true;
				params.addBodyParameter(p.getName(), String.valueOf(page));
			} else {
				params.addBodyParameter(p.getName(), p.getValue());
			}
		}
		if (!found) {
			params.addBodyParameter(pageParam.getName(), String.valueOf(page));
		}
		return params;
	}

	private void send(boolean get, RequestParams params, final int form, final int code, final int page) {
		http.send(get ? HttpMethod.GET : HttpMethod.POST, BASE_URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if (form == STATE) {
					handler.obtainMessage(code, callback_start, 0).sendToTarget();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				reply(form, code, page, info.result, null);
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				reply(form, code, page, null, msg);
			}
		});
	}

	/** body is null when the request failed. */
	private void reply(int form, int code, int page, String body, String error) {
		Message msg = handler.obtainMessage(code, body);
		switch (form) {
		case STATE:
			if (body == null) {
				msg.arg1 = callback_error;
				msg.obj = error;
			} else {
				msg.arg1 = body.length() == 0 ? callback_wrong : callback_success;
			}
			break;
		case RESUME:
			try {
				msg.obj = JSON.parseObject(body).getObject("data", Resume.class);
			} catch (RuntimeException e) {
				msg.obj = null;
			}
			break;
		case JSON_OBJECT:
			try {
				msg.obj = body == null ? null : new JSONObject(body);
			} catch (JSONException e) {
				msg.obj = null;
			}
			break;
		case WORKERS:
			msg.what = RESPONSE;
			msg.arg1 = WORKER_LOAD;
			msg.arg2 = page;
			break;
		case CODE_PAGE:
			msg.what = page;
			msg.arg1 = code;
			break;
		case INDEX_PAGE:
			msg.what = LOAD_INDEX_DATA;
			msg.obj = page;
			msg.getData().putString("url", body);
			break;
		}
		msg.sendToTarget();
	}
}
