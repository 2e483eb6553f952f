/*
 * Plain stand-in for the Pangle ad SDK's TTNativeExpressAd (banner, native and draw ads):
 * render() answers onRenderSuccess, then onAdShow, on the main looper; a click on the view
 * is the ad's click. No video plays and no dislike dialog shows.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

/**
 * Holds the view and extra info that TTAdNative builds; the listener must be set before render's
 * posted task runs, or that task does nothing, and destroy clears the listener and click handler.
 */
public class TTNativeExpressAd {

    private static final int INTERACTION_TYPE = 0;

    private final View mExpressAdView;
    private final Map<String, Object> mMediaExtraInfo;
    private ExpressAdInteractionListener mInteractionListener;

    TTNativeExpressAd(View expressAdView, Map<String, Object> mediaExtraInfo) {
        mExpressAdView = expressAdView;
        mMediaExtraInfo = mediaExtraInfo;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    public View getExpressAdView() {
        return mExpressAdView;
    }

    public void setExpressInteractionListener(final ExpressAdInteractionListener listener) {
        mInteractionListener = listener;
        mExpressAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, INTERACTION_TYPE);
            }
        });
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mInteractionListener == null) {
                    return;
                }
                mInteractionListener.onRenderSuccess(mExpressAdView, mExpressAdView.getLayoutParams().width, mExpressAdView.getLayoutParams().height);
                mInteractionListener.onAdShow(mExpressAdView, INTERACTION_TYPE);
            }
        });
    }

    public void destroy() {
        mInteractionListener = null;
        mExpressAdView.setOnClickListener(null);
    }

    /**
     * Ignored here; the real SDK uses it to set the carousel interval for banner ads.
     */
    public void setSlideIntervalTime(int intervalTime) {}

    public void setCanInterruptVideoPlay(boolean canInterrupt) {}

    public void setVideoAdListener(ExpressVideoAdListener listener) {}

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {}

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
