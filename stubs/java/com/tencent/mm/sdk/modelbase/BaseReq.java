// Stand-in for the WeChat SDK's BaseReq (a request to the WeChat app). Written for this project.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
