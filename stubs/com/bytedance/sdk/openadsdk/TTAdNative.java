/*
 * Plain stand-in for the Pangle ad SDK's TTAdNative, which loads ads: no network.
 * A load answers later, on the main looper. An empty code id answers the listener's error; any
 * other gives one ad whose view is a plain View of the slot's accepted size, in a solid colour for
 * its kind of ad (no real creative), and whose media extra info holds a new request_id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each load posts one task to the main looper, so callbacks run after the call returns; the task
 * checks the code id, builds the ad from newAdView and newMediaExtraInfo, and calls the success
 * callbacks back to back, never a failure after success.
 */
public class TTAdNative {

    private static final int ERROR_NO_CODE_ID = 4001;
    private static final String NO_CODE_ID_MSG = "code id is empty";
    private static final int SPLASH_AD_COLOR = 0xFFFF9800;
    private static final int BANNER_AD_COLOR = 0xFF43A047;
    private static final int NATIVE_AD_COLOR = 0xFF8E24AA;
    private static final int DRAW_AD_COLOR = 0xFFE53935;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    /**
     * The timeout argument is ignored here, while the real SDK uses it as the time limit for the
     * splash load.
     */
    public void loadSplashAd(final AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onSplashLoadFail(new CSJAdError(ERROR_NO_CODE_ID, NO_CODE_ID_MSG));
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(newAdView(adSlot, SPLASH_AD_COLOR), newMediaExtraInfo());
                listener.onSplashLoadSuccess();
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener, BANNER_AD_COLOR);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener, NATIVE_AD_COLOR);
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener, DRAW_AD_COLOR);
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID_MSG);
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(newMediaExtraInfo());
                listener.onFullScreenVideoAdLoad(ad);
                // Cached follows load at once with no download, and this stub never calls the
                // overload without an ad.
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID_MSG);
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(newMediaExtraInfo());
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    private void loadExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener, final int color) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID_MSG);
                    return;
                }
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(newAdView(adSlot, color), newMediaExtraInfo())));
            }
        });
    }

    private View newAdView(AdSlot adSlot, int color) {
        View view = new View(mContext);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(adSlot.getAcceptedWidth(), adSlot.getAcceptedHeight()));
        return view;
    }

    private static Map<String, Object> newMediaExtraInfo() {
        Map<String, Object> mediaExtraInfo = new HashMap<>();
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
        return mediaExtraInfo;
    }

    public interface CSJSplashAdListener {
        void onSplashRenderSuccess(CSJSplashAd csjSplashAd);

        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError csjAdError);

        void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
