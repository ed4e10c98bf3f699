package com.ky.ddyg.utils;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.NameValuePair;

/**
 * Builds xUtils RequestParams from name-value pairs.
 */
public class RequestParamsBuilder {

	/** The pairs as POST body parameters. */
	public static RequestParams build(NameValuePair... pairs) {
		RequestParams params = new RequestParams();
		for (NameValuePair pair : pairs) {
			params.addBodyParameter(pair.getName(), pair.getValue());
		}
		return params;
	}

	/** The pairs as query-string parameters. */
	public static RequestParams buildQuery(NameValuePair... pairs) {
		RequestParams params = new RequestParams();
		for (NameValuePair pair : pairs) {
			params.addQueryStringParameter(pair.getName(), pair.getValue());
		}
		return params;
	}
}
