/*
 * Plain stand-in for the Pangle ad SDK's AdSlot: what one ad request asks for.
 * It keeps the code id and the accepted sizes; the other setters only tune the real SDK.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;
    private int mImageWidth;
    private int mImageHeight;
    private float mExpressWidth;
    private float mExpressHeight;

    public String getCodeId() {
        return mCodeId;
    }

    // an express ad takes its express size, any other its image size
    int getAcceptedWidth() {
        return mExpressWidth > 0 ? (int) mExpressWidth : mImageWidth;
    }

    int getAcceptedHeight() {
        return mExpressWidth > 0 ? (int) mExpressHeight : mImageHeight;
    }

    public static class Builder {

        private final AdSlot mAdSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mAdSlot.mCodeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mAdSlot.mImageWidth = width;
            mAdSlot.mImageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mAdSlot.mExpressWidth = width;
            mAdSlot.mExpressHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            return this;
        }

        public AdSlot build() {
            return mAdSlot;
        }
    }
}
