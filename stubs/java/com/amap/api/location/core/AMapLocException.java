// Stand-in for AMap location 1.x AMapLocException (error code of a fix; 0 = good), written for this project.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException() {
        this(0);
    }

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
