package com.ky.ddyg.utils;

/**
 * Message codes and reply keys of the newer screens.
 */
public class Constants {
    /** The key of a reply's list. */
    public static final String LIST = "data";
    /** What AreaPopWindow posts with the chosen Area. */
    public static final int FILTER_AREA = 104;
    /** What HttpRequestHelper.request(RequestParams) replies with. */
    public static final int SUBMIT_POST = 1004;
    public static final String RESPONSE_CODE_SUCCESS = "200";
}
