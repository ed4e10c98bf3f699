// Stand-in for xUtils 2 HttpRequest: only its HttpMethod enum, which HttpUtils.send takes; written for this project.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
