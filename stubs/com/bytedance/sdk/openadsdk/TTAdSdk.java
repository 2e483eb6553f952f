/*
 * Plain stand-in for the Pangle ad SDK's entry point: no network, no account check.
 * init fails on an empty appId and succeeds otherwise.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    private static final int ERROR_NO_APP_ID = 4000;

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (TextUtils.isEmpty(config.getAppId())) {
            callback.fail(ERROR_NO_APP_ID, "appId is empty");
            return;
        }
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
