// Stand-in for the QQ sign-in SDK's UiError (the error of a QQ request). Written for this project.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    public String toString() {
        return "UiError " + errorCode + ": " + errorMessage;
    }
}
