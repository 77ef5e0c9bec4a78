// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here: only what the app calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
