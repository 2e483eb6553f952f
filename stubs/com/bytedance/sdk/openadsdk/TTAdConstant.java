/*
 * Plain stand-in for the Pangle ad SDK's TTAdConstant.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    // the same value as Configuration.ORIENTATION_PORTRAIT, which PartnerAds also hands to AdSlot
    public static final int VERTICAL = 1;

    public enum RitScenes {
        GAME_GIFT_BONUS,
        CUSTOMIZE_SCENES
    }
}
