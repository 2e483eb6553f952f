/*
 * Plain stand-in for the Pangle ad SDK's TTAdDislike. The stand-in shows no dislike dialog.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
