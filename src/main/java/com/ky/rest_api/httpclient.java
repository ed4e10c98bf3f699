/*
 * Posts a form to a URL and returns the reply as text. submitPostData encodes the map with
 * getRequestData, writes it as the request body and reads the reply with readBody in the same
 * charset. Every failure becomes the string "-1", so callers must compare against it before
 * parsing.
 */
package com.ky.rest_api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POST to the app's handler; every api_* call goes through here.
 */
public class httpclient {

	/**
	 * Sends params as application/x-www-form-urlencoded in the given charset and returns the
	 * reply body, or "-1" when the request fails (I/O error or a status other than 200).
	 */
	public static String submitPostData(Map<String, String> params, String encode, URL url) {
		HttpURLConnection conn = null;
		try {
			// The body is encoded before the connection opens so Content-Length can be its byte
			// count: "a=1&b=2" is 7 bytes. An unknown charset name throws an IOException here and
			// ends in "-1".
			byte[] data = getRequestData(params, encode).getBytes(encode);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status but 200 returns "-1" without reading the body, including other 2xx codes
			// such as 201.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "-1";
			}
			return readBody(conn.getInputStream(), encode);
		} catch (IOException e) {
			e.printStackTrace();
			return "-1";
		} finally {
			// This runs on every path, including the early "-1" returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String getRequestData(Map<String, String> params, String encode) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value is sent empty, so {name=null} becomes "name=". The pairs follow the
			// map's iteration order.
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), encode)).append('=').append(URLEncoder.encode(value, encode));
		}
		return sb.toString();
	}

	private static String readBody(InputStream in, String encode) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// The bytes are decoded once at the end, so a multi-byte character split across two
		// 4096-byte reads is still decoded whole.
		return new String(bytes.toByteArray(), encode);
	}
}
