/*
 * Builds a reply status from an org.json object, copying errcode into statuscode and errmsg into
 * info.
 */
package com.ky.ddyg.model;

import org.json.JSONObject;

/**
 * 服务器应答的结果：errcode 为状态码，errmsg 为提示
 */
public class Result {
    private String statuscode;
    private String info;

    public static Result parse(JSONObject json) {
        Result result = new Result();
        // optString gives an empty string, not null, when a key is missing.
        result.statuscode = json.optString("errcode");
        result.info = json.optString("errmsg");
        return result;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public String getInfo() {
        return info;
    }
}
