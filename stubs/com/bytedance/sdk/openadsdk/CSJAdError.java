/*
 * Plain stand-in for the Pangle ad SDK's CSJAdError: a failed splash's code and message.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {

    private final int mCode;
    private final String mMsg;

    public CSJAdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
