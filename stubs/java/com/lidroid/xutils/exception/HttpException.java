// Stand-in for xUtils 2 HttpException: the failure HttpUtils hands to RequestCallBack.onFailure; written for this project.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    /** exceptionCode is the HTTP status, or 0 when no response came (an I/O error). */
    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    @Override
    public String toString() {
        return "HttpException(" + exceptionCode + "): " + getMessage();
    }
}
