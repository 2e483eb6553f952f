/*
 * Plain stand-in for the Pangle ad SDK's CSJSplashAd: no network, no real creative.
 * Once its listener is set it is shown on the main looper and closes when its countdown ends;
 * a click on its view is the ad's click.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

public class CSJSplashAd {

    private static final long COUNTDOWN_MILLIS = 5000;
    private static final int CLOSE_TYPE_COUNTDOWN_OVER = 1;

    private final View mSplashView;
    private final Map<String, Object> mMediaExtraInfo;

    CSJSplashAd(View splashView, Map<String, Object> mediaExtraInfo) {
        mSplashView = splashView;
        mMediaExtraInfo = mediaExtraInfo;
    }

    public View getSplashView() {
        return mSplashView;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    public void setSplashAdListener(final SplashAdListener listener) {
        mSplashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSplashAdClick(CSJSplashAd.this);
            }
        });
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdShow(CSJSplashAd.this);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_COUNTDOWN_OVER);
            }
        }, COUNTDOWN_MILLIS);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd csjSplashAd);

        void onSplashAdClick(CSJSplashAd csjSplashAd);

        void onSplashAdClose(CSJSplashAd csjSplashAd, int type);
    }
}
