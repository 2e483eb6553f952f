/*
 * Plain stand-in for the Pangle ad SDK's TTFullScreenVideoAd: no video plays.
 * Showing it answers as if it were watched to the end and closed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

public class TTFullScreenVideoAd {

    private final Map<String, Object> mMediaExtraInfo;
    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd(Map<String, Object> mediaExtraInfo) {
        mMediaExtraInfo = mediaExtraInfo;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onAdClose();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
