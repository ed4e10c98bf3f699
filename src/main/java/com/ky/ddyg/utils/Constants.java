package com.ky.ddyg.utils;

/**
 * 常量
 */
public class Constants {
    /** msg.what of HttpRequestHelper.request(RequestParams) replies. */
    public static final int SUBMIT_POST = 1004;
    /** msg.what of the area picked in AreaPopWindow. */
    public static final int FILTER_AREA = 1007;
    /** errcode of a successful reply. */
    public static final String RESPONSE_CODE_SUCCESS = "200";
    /** The list in a reply. */
    public static final String LIST = "data";
}
