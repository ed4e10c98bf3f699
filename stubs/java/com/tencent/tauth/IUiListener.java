// Stand-in for the QQ sign-in SDK's IUiListener (the callbacks of a QQ request). Written for this project.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
