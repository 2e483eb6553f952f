/*
 * Plain stand-in for the APICloud engine's UZModuleContext: one script call's params and its callback.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    private final JSONObject mParams;
    private Consumer<JSONObject> mCallback;

    public UZModuleContext(JSONObject params, Consumer<JSONObject> callback) {
        mParams = params;
        mCallback = callback;
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public String optString(String name, String fallback) {
        return mParams.optString(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mParams.optBoolean(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return mParams.optInt(name, fallback);
    }

    public JSONArray optJSONArray(String name) {
        return mParams.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return mParams.optJSONObject(name);
    }

    // hands ret to the page's callback while it is held; delete ends the callback
    public void success(JSONObject ret, boolean delete) {
        if (mCallback == null) {
            return;
        }
        mCallback.accept(ret);
        if (delete) {
            mCallback = null;
        }
    }
}
