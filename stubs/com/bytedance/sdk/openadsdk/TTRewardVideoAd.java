/*
 * Plain stand-in for the Pangle ad SDK's TTRewardVideoAd: no video plays and no server verifies.
 * Showing it answers as if it were watched to the end, rewarded and closed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class TTRewardVideoAd {

    private static final int REWARD_AMOUNT = 1;
    private static final String REWARD_NAME = "reward";

    private final Map<String, Object> mMediaExtraInfo;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(Map<String, Object> mediaExtraInfo) {
        mMediaExtraInfo = mediaExtraInfo;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The stub fires all callbacks at once, in a fixed order, and ignores its arguments; the real
     * SDK reports them as the video plays.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "");
        mListener.onRewardArrived(true, 0, new Bundle());
        mListener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }
}
