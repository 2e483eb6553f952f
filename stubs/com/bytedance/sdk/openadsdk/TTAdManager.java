/*
 * Plain stand-in for the Pangle ad SDK's TTAdManager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private static final String SDK_VERSION = "1.0.0-stand-in";

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }
}
