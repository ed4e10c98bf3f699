// Stand-in for xUtils 2 ResponseInfo: the result HttpUtils hands to RequestCallBack.onSuccess; written for this project.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
