/*
 * Exposes script-callable jsmethod_ entry points that initialise an ad SDK and then load and
 * display splash, banner, interstitial, full-screen video, reward video, native express and draw
 * express ads in the host activity. Each entry point reads its options from the UZModuleContext,
 * builds an AdSlot, asks a freshly fetched TTAdNative to load, and relays each SDK callback to
 * script as a JSON message through sendMessage. Per-format fields hold the live ad, its container
 * view, the context to answer on and showing/loaded flags, which later calls read to refuse a
 * duplicate show, replay a cached ad or tear a view down. Video formats have two flows: a load
 * method that caches the ad, and a show method that either plays that cache or loads and plays in
 * one go. Screen size captured once in the constructor sets the default size of every slot.
 */
package com.tools.partnerads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one web view. Its fields are written both by the jsmethod_ entry points and
 * by SDK callbacks that arrive later. The showing flags are raised before a load starts and
 * lowered on the error, empty-result, render-failure or close paths of that format; a show method
 * that checks its flag answers onShowing while the flag stays true.
 */
public class PartnerAds extends UZModule {

    private static final String TAG = "PartnerAds";

    /**
     * Assigned by jsmethod_initSdk on success and reassigned from TTAdSdk.getAdManager() at the
     * start of every load path, so no load relies on a value set by an earlier call.
     */
    private TTAdManager mTTAdManager;
    /**
     * Created from mTTAdManager against context(). Each load method replaces it with a new
     * instance immediately before calling its load function.
     */
    private TTAdNative mTTAdNative;

    /**
     * Layer inserted into the current window for the splash. It holds the touch-consuming ad
     * holder on top and, when a logo is given, the logo strip below. It is emptied on close or on
     * any failure.
     */
    private RelativeLayout splashADContainer;
    /**
     * True from just before the splash load until load failure, render failure, a null render
     * result or close. While it is true, jsmethod_showSplashAD only answers onShowing.
     */
    private boolean splashADShowing = false;

    /**
     * Positioned layer for the banner, sized from rect or from full width at width/6. A new one is
     * built on every jsmethod_showBannerAD call, and jsmethod_closeBannerAD sets it to null.
     */
    private RelativeLayout bannerADContainer;
    /**
     * Guards teardown. jsmethod_showBannerAD and jsmethod_closeBannerAD touch bannerADContainer
     * only when this is true, because the container is null after a close.
     */
    private boolean bannerADShowing = false;

    /**
     * Context captured when an interstitial load starts. The SDK callbacks read this field rather
     * than their own method parameter, so events of an ad go to whichever context was stored last.
     */
    private UZModuleContext interstitialADContext;
    /**
     * Written by the SDK callbacks on load and again on cache. jsmethod_showInterstitialAD plays
     * this ad directly when interstitialADIsLoad is true.
     */
    private TTFullScreenVideoAd interstitialAD;
    /**
     * Read by jsmethod_showInterstitialAD to choose between replaying interstitialAD and starting
     * a new load.
     */
    private boolean interstitialADIsLoad = false;
    /**
     * Raised when an interstitial load starts and lowered on load error or ad close. While it is
     * true, a new show call answers onShowing.
     */
    private boolean interstitialADShowing = false;

    /**
     * Shared by jsmethod_loadFullScreenVideoAD and the load branch of
     * jsmethod_showFullScreenVideoAD. Whichever of them ran last receives the events of the
     * current ad.
     */
    private UZModuleContext fullScreenVideoADContext;
    /**
     * The current full-screen video ad. Both load flows write it on load and again on cache.
     */
    private TTFullScreenVideoAd fullScreenVideoAD;
    /**
     * Set true only by the cache callback of jsmethod_loadFullScreenVideoAD. That flow's
     * load-error and close callbacks clear it. jsmethod_showFullScreenVideoAD plays the stored ad
     * without loading only when this is true.
     */
    private boolean fullScreenVideoADIsLoad = false;
    /**
     * Raised when the show method starts its own load and lowered on that load's error or on
     * close. While it is true, the show method answers onShowing.
     */
    private boolean fullScreenVideoADShowing = false;

    /**
     * Shared by jsmethod_loadRewardVideoAD and the load branch of jsmethod_showRewardVideoAD.
     * Callbacks of either flow send to this field, so the most recent caller receives the events.
     */
    private UZModuleContext rewardVideoADContext;
    /**
     * The current reward video ad. Both flows write it on load and again on cache.
     */
    private TTRewardVideoAd rewardVideoAD;
    /**
     * Set true only by the preload's cache callback. The preload's error, close and video-error
     * callbacks clear it. When it is true, the show method plays rewardVideoAD directly.
     */
    private boolean rewardVideoADIsLoad = false;
    /**
     * Raised when the show method starts its own load. Its error, close and video-error callbacks
     * lower it, as do the preload's close and video-error callbacks.
     */
    private boolean rewardVideoADShowing = false;

    /**
     * Layer for the native express ad. It is inserted into the window only after the ad renders,
     * using the frame name and the fixed/scroll flags of the call.
     */
    private RelativeLayout nativeExpressADContainer;
    /**
     * Held so that jsmethod_closeNativeExpressAD can destroy it.
     */
    private TTNativeExpressAd nativeExpressAD;
    /**
     * True from load start until error, empty result, render failure or a non-enforced dislike. It
     * blocks a second show and gates the teardown in jsmethod_closeNativeExpressAD.
     */
    private boolean nativeExpressADShowing = false;

    /**
     * Layer for the draw-feed ad. Like the native layer, it is inserted into the window from
     * onRenderSuccess.
     */
    private RelativeLayout drawExpressADContainer;
    /**
     * Held so that a repeat show call or jsmethod_closeDrawExpressAD can destroy it.
     */
    private TTNativeExpressAd drawExpressAD;
    /**
     * Raised before the draw load and lowered on load error, video error, render failure or close.
     * When a show call finds it true, that call tears the ad down instead of loading.
     */
    private boolean drawExpressADShowing = false;

    private WindowManager mWindowManager;
    /**
     * Display metrics of the activity's default display, filled once in the constructor.
     */
    private DisplayMetrics dm;
    private float density;
    /**
     * Screen width in pixels, read only at construction and not refreshed afterwards. It is the
     * default width for the banner, native and draw slots, and the width of the splash and video
     * slots.
     */
    private int width;
    /**
     * Screen height in pixels, read only at construction. It is the base of the splash height, the
     * default draw height and the height of the video slots.
     */
    private int height;

    /**
     * Captures the screen metrics once, so every later slot size uses the display as it was when
     * the module was built.
     */
    public PartnerAds(UZWebView webView){
        super(webView);
        mWindowManager = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        // getMetrics on the default display reports the app's display area rather than the real
        // panel size. This is why jsmethod_showSplashAD adds the system bar heights back.
        activity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        width= dm.widthPixels;
        height= dm.heightPixels;
    }

    /**
     * Builds the reply {status, code, msg, type} and hands it to success(). Callers pass fn true
     * for events that end a flow (init, error, close, onShowing) and false for events that are
     * followed by more (load, show, click, cached, complete, reward).
     */
    public void sendMessage(UZModuleContext moduleContext, boolean status, int code, String msg, String type, boolean fn){
        JSONObject retJson = new JSONObject();
        try {
            retJson.put("status", status);
            retJson.put("code", code);
            retJson.put("msg", msg);
            retJson.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moduleContext.success(retJson, fn);
    }

    /**
     * The same reply with an extra result object. It carries the SDK version for init and the
     * request_id for ad events. A null result leaves the result key out, as JSONObject.put removes
     * a key given null.
     */
    public void sendMessage(UZModuleContext moduleContext, boolean status, int code, String msg, String type, JSONObject result, boolean fn){
        JSONObject retJson = new JSONObject();
        try {
            retJson.put("status", status);
            retJson.put("code", code);
            retJson.put("msg", msg);
            retJson.put("type", type);
            retJson.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moduleContext.success(retJson, fn);
    }

    /**
     * Starts asynchronous SDK initialisation and answers exactly once with type onInit. On success
     * the reply has the SDK version under result; on failure it has the SDK's own code and
     * message.
     */
    public void jsmethod_initSdk(final UZModuleContext moduleContext) {

        // A missing or empty appId falls back to the android_appId value configured under the
        // partnerAds feature.
        String appId = moduleContext.optString("appId","");
        if (TextUtils.isEmpty(appId)) {
            appId = getFeatureValue("partnerAds", "android_appId");
        }
        String appName = moduleContext.optString("appName","");
        boolean debug = moduleContext.optBoolean("debug", false);

        // Optional list of network-type integers for directDownloadNetworkType. When the key is
        // absent, the builder's default is left in place.
        JSONArray array = moduleContext.optJSONArray("dnType");

        final TTAdConfig.Builder builder = new TTAdConfig.Builder();
        builder.appId(appId);
        builder.useTextureView(true);
        builder.appName(appName);
        builder.allowShowNotify(true);
        builder.debug(debug);

        // A non-integer entry is logged and left as 0, so the array keeps its length. For example,
        // [4, "x", 5] becomes {4, 0, 5}.
        if (array != null) {
            int[] dnType = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                try {
                    dnType[i] = array.getInt(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            builder.directDownloadNetworkType(dnType);
        }

        builder.supportMultiProcess(false);
        builder.needClearTaskReset();
        // With asyncInit, the outcome arrives only through the callback below, so the reply to
        // script is sent from there rather than when this method returns.
        builder.asyncInit(true);

        final TTAdConfig ttAdConfig = builder.build();

        TTAdSdk.init(context(), ttAdConfig, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // Stores the manager and native loader, although each load method fetches its own
                // again before loading.
                mTTAdManager = TTAdSdk.getAdManager();
                mTTAdNative = mTTAdManager.createAdNative(context());
                String version = mTTAdManager.getSDKVersion();
                JSONObject result = new JSONObject();
                try {
                    result.put("version", version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendMessage(moduleContext, true, 0, "onInitSdk","onInit", result, true);
            }
            @Override
            public void fail(int code, String msg) {
                sendMessage(moduleContext, false, code, msg,"onInit", true);
            }
        });
    }

    /**
     * Shows a full-screen splash with an optional logo strip beneath it. It reports onLoad, onShow
     * and onClicked, and finally onClosed or onError, all on the caller's context.
     */
    public void jsmethod_showSplashAD(final UZModuleContext moduleContext) {

        // A second call while a splash is up is answered with onShowing and changes nothing.
        if (splashADShowing) {
            sendMessage(moduleContext, true, 0, "splashADShowing","onShowing", true);
            return;
        }

        String posId = moduleContext.optString("posId");
        String logo = moduleContext.optString("logo");
        splashADContainer = new RelativeLayout(context());
        // Splash height is the metrics height plus the status bar and navigation bar heights. Each
        // bar is looked up by resource name and counts as 0 when its resource id is 0. Example:
        // 2200 + 80 + 130 = 2410.
        int imageHeight = (height + (context().getResources().getIdentifier("status_bar_height", "dimen", "android") > 0 ? context().getResources().getDimensionPixelSize(context().getResources().getIdentifier("status_bar_height", "dimen", "android")) : 0) + (context().getResources().getIdentifier("navigation_bar_height", "dimen", "android") > 0 ? context().getResources().getDimensionPixelSize(context().getResources().getIdentifier("navigation_bar_height", "dimen", "android")) : 0));
        final int imageWidth = width;
        // The logo strip is a fifth of the splash height. Example: 2410 * 0.2 = 482.0, truncated
        // to 482.
        int logoHeight = (int) (imageHeight * 0.2);
        // the ad fills the whole screen unless a logo is shown below it
        int adHeight = imageHeight;

        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(imageWidth, logoHeight);
        final ImageView logoImageView = new ImageView(context());

        // With a logo, the ad area shrinks by the strip, e.g. 2410 - 482 = 1928, and the strip's
        // top margin is set to 1928 so it sits directly below the ad. The subtraction runs after
        // the stream opens, so an IOException leaves adHeight at the full height.
        if (!TextUtils.isEmpty(logo)) {
            try {
                InputStream inputStream = UZUtility.guessInputStream(makeRealPath(logo));
                adHeight -= logoHeight;
                logoLayoutParams.leftMargin = 0;
                logoLayoutParams.topMargin = adHeight;
                logoImageView.setLayoutParams(logoLayoutParams);
                logoImageView.setBackgroundColor(Color.WHITE);
                logoImageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                logoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Holder for the SDK's splash view. It consumes every touch that reaches it, so taps on
        // the splash are not passed on to the page beneath.
        final RelativeLayout adContainer = new RelativeLayout(context());
        adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Sized to the ad area only, so when a logo is present the holder ends where the strip
        // begins.
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(imageWidth, adHeight);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The outer layer is attached before the load starts, so the callbacks only need to add
        // children to it.
        insertViewToCurWindow(splashADContainer, containerLayoutParams);

        // The requested image size matches the ad area. With a logo this gives, for example, 1080
        // x 1928 rather than the full 2410 height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setImageAcceptedSize(imageWidth, adHeight)
                .build();
        // Raised before the asynchronous load, so calls that overlap it get onShowing.
        splashADShowing = true;
        mTTAdManager = TTAdSdk.getAdManager();
        mTTAdNative = mTTAdManager.createAdNative(context());
        // The trailing 5000 passed to loadSplashAd is the load timeout in milliseconds.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad is treated like a failure: the flag is lowered, the layer emptied, and
                // onError is sent with code 0 to end the flow.
                if (csjSplashAd == null) {
                    splashADShowing = false;
                    splashADContainer.removeAllViews();
                    sendMessage(moduleContext,false, 0, "无广告资源", "onError", true);
                    return;
                }
                // The SDK view goes into the touch-consuming holder, which is then added with the
                // ad-area params. The logo, when given, is added after the system UI change.
                View view = csjSplashAd.getSplashView();
                adContainer.addView(view);
                splashADContainer.addView(adContainer, adLayoutParams);
                // The request_id from the ad's media-extra map is attached to every later event of
                // this ad. If the map has no such entry, the result object stays empty.
                final String requestId = (String) csjSplashAd.getMediaExtraInfo().get("request_id");
                final JSONObject result = new JSONObject();
                try {
                    result.put("request_id", requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        sendMessage(moduleContext, true, 0, "onAdShow", "onShow", result, false);
                    }
                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", result, false);
                    }
                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int type) {
                        splashADShowing = false;
                        splashADContainer.removeAllViews();
                        activity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        sendMessage(moduleContext, true, 0, "onAdClicked", "onClosed", result, true);
                    }
                });

                // Hides the system bars while the splash shows. From Lollipop on, the
                // immersive-sticky set also hides the navigation bar and lets the layout extend
                // under both bars, matching the bar-inclusive height computed above. Jelly Bean to
                // KitKat hide only the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    } else {
                        activity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
                if (!TextUtils.isEmpty(logo)) {
                    splashADContainer.addView(logoImageView, logoLayoutParams);
                }
            }

            @Override
            public void onSplashLoadSuccess() {
                sendMessage(moduleContext, true, 0, "onSplashLoadSuccess","onLoad", false);
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                splashADShowing = false;
                splashADContainer.removeAllViews();
                sendMessage(moduleContext, false, csjAdError.getCode(), csjAdError.getMsg(), "onError", true);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                splashADShowing = false;
                splashADContainer.removeAllViews();
                sendMessage(moduleContext,false, csjAdError.getCode(), csjAdError.getMsg(), "onError", true);
            }
        }, 5000);
    }

    /**
     * Places a banner at rect in the current window or in a named frame, and has the SDK rotate it
     * every refresh seconds. Unlike the other show methods, a call made while a banner is up
     * removes the old one and continues rather than refusing.
     */
    public void jsmethod_showBannerAD(final UZModuleContext moduleContext) {

        if (bannerADShowing) {
            bannerADShowing = false;
            bannerADContainer.removeAllViews();
            bannerADContainer = null;
        }

        String posId = moduleContext.optString("posId");
        // refresh defaults to 30 seconds and is multiplied by 1000 below, so 30 becomes a 30000 ms
        // slide interval.
        int refresh = moduleContext.optInt("refresh",30);
        String frameName = moduleContext.optString("frameName", "");
        // fixed and scroll are used only when frameName is non-empty.
        final Boolean fixed = moduleContext.optBoolean("fixed", false);
        final Boolean scroll = moduleContext.optBoolean("scroll", false);

        JSONObject rect = moduleContext.optJSONObject("rect");
        int bannerX = 0;
        int bannerY = 0;
        // The default banner is full width at a 6:1 ratio, e.g. 1080 wide gives 180 high. A rect
        // replaces all four values, and any key missing from it reads as 0.
        int bannerWidth=width;
        int bannerHeight=width/6;
        if (rect != null) {
            bannerX = rect.optInt("x");
            bannerY = rect.optInt("y");
            bannerWidth = rect.optInt("w");
            bannerHeight = rect.optInt("h");
        }

        // The margins carry the x/y offset. The same params object is set on the container and
        // passed to insertViewToCurWindow.
        bannerADContainer = new RelativeLayout(context());
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        bannerLayoutParams.leftMargin = bannerX;
        bannerLayoutParams.topMargin = bannerY;
        bannerADContainer.setLayoutParams(bannerLayoutParams);

        // A non-empty frameName inserts the banner into that frame with its fixed and scroll
        // settings. Otherwise it goes into the current window.
        if (!TextUtils.isEmpty(frameName)) {
            insertViewToCurWindow(bannerADContainer, bannerLayoutParams, frameName, fixed, scroll);
        } else {
            insertViewToCurWindow(bannerADContainer, bannerLayoutParams);
        }

        // Raised before the load, so jsmethod_closeBannerAD or a repeat show can remove the
        // container even while the load is still in flight.
        bannerADShowing = true;
        // The express size is the container's pixel size from above. The image size 600x90 is
        // fixed and does not follow rect.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(bannerWidth, bannerHeight)
                .setImageAcceptedSize(600, 90)
                .build();

        mTTAdManager = TTAdSdk.getAdManager();
        mTTAdNative = mTTAdManager.createAdNative(context());
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                bannerADShowing = false;
                bannerADContainer.removeAllViews();
                sendMessage(moduleContext,false, code, message, "onError", true);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as onError with code 0, and the container is
                // emptied.
                if (ads == null || ads.size() == 0) {
                    bannerADShowing = false;
                    bannerADContainer.removeAllViews();
                    sendMessage(moduleContext,false, 0, "无广告资源", "onError", true);
                    return;
                }
                // Only the first ad is used, consistent with setAdCount(1).
                final TTNativeExpressAd bannerAD = ads.get(0);
                final String requestId = (String) bannerAD.getMediaExtraInfo().get("request_id");
                final JSONObject result = new JSONObject();
                try {
                    result.put("request_id", requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: refresh 45 gives a 45000 ms interval between banner slides.
                bannerAD.setSlideIntervalTime(refresh * 1000);
                bannerAD.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", result, false);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        sendMessage(moduleContext, true, 0, "onAdShow", "onShow", result, false);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        bannerADShowing = false;
                        bannerADContainer.removeAllViews();
                        sendMessage(moduleContext,false, code, msg, "onError", result, true);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        bannerADContainer.addView(view);
                    }
                });

                // On a dislike choice that is not enforced, the container is emptied and the flow
                // ends with onClosed. An enforced choice sends nothing from here.
                bannerAD.setDislikeCallback(activity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (!enforce) {
                            bannerADContainer.removeAllViews();
                            sendMessage(moduleContext, true, 0, "onSelected", "onClosed", result, true);
                        }
                    }

                    @Override
                    public void onCancel() {}

                    @Override
                    public void onShow() {}
                });

                // render() reports through the listener set above, so that listener must be
                // registered before this call. onLoad is sent right after render is requested, not
                // after it completes.
                bannerAD.render();
                sendMessage(moduleContext, true, 0, "onNativeExpressAdLoad", "onLoad", result, false);
            }
        });
    }

    /**
     * Removes the banner views and drops the container. It does nothing unless a banner is marked
     * showing, and it sends no reply.
     */
    public void jsmethod_closeBannerAD(final UZModuleContext moduleContext) {
        if (bannerADShowing) {
            bannerADShowing = false;
            bannerADContainer.removeAllViews();
            bannerADContainer = null;
        }
    }

    /**
     * Loads a vertical full-screen video sized to the screen and plays it as soon as it is cached.
     * When interstitialADIsLoad is set, it replays interstitialAD directly instead. Events go to
     * interstitialADContext.
     */
    public void jsmethod_showInterstitialAD(final UZModuleContext moduleContext) {

        if (interstitialADShowing) {
            sendMessage(moduleContext, true, 0, "interstitialADShowing","onShowing", true);
            return;
        }

        // The replay branch touches neither the flags nor the stored context.
        if (interstitialADIsLoad) {
            interstitialAD.showFullScreenVideoAd(activity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            // The context is stored before loading, because the callbacks read the field rather
            // than moduleContext.
            interstitialADContext = moduleContext;
            String posId = moduleContext.optString("posId");
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setExpressViewAcceptedSize(width, height)
                    .build();
            // Raised before the load, so a second call made while loading gets onShowing.
            interstitialADShowing = true;
            mTTAdManager = TTAdSdk.getAdManager();
            mTTAdNative = mTTAdManager.createAdNative(context());
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    interstitialADShowing = false;
                    sendMessage(interstitialADContext, false, code, message,"onError", true);
                }
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    interstitialAD = ad;
                    final String requestId = (String) interstitialAD.getMediaExtraInfo().get("request_id");
                    final JSONObject result = new JSONObject();
                    try {
                        result.put("request_id", requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendMessage(interstitialADContext, true, 0, "onFullScreenVideoAdLoad","onLoad", result, false);
                }
                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    // The cache callback registers the interaction listener before calling
                    // showFullScreenVideoAd, so the onAdShow of this playback is not missed.
                    interstitialAD = ad;
                    final String requestId = (String) interstitialAD.getMediaExtraInfo().get("request_id");
                    final JSONObject result = new JSONObject();
                    try {
                        result.put("request_id", requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    interstitialAD.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            sendMessage(interstitialADContext, true, 0, "onAdShow", "onShow", result, false);
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            sendMessage(interstitialADContext, true, 0, "onAdVideoBarClick", "onClicked", result, false);
                        }
                        @Override
                        public void onAdClose() {
                            // Close lowers the flag and ends the flow, so the next call loads
                            // again.
                            interstitialADShowing = false;
                            sendMessage(interstitialADContext, true, 0, "onAdClose", "onClosed", result, true);
                        }
                        @Override
                        public void onVideoComplete() {
                            sendMessage(interstitialADContext, true, 0, "onVideoComplete", "onCompleted", result, false);
                        }
                        @Override
                        public void onSkippedVideo() {
                            sendMessage(interstitialADContext, true, 0, "onSkippedVideo", "onSkipped", result, false);
                        }
                    });
                    sendMessage(interstitialADContext, true, 0, "onFullScreenVideoCached", "onVideoCached", result, false);
                    interstitialAD.showFullScreenVideoAd(activity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }
                // The parameterless cache callback does nothing. The overload that receives the ad
                // does all the work.
                @Override
                public void onFullScreenVideoCached() {}
            });
        }
    }

    /**
     * Preloads a full-screen video for a later jsmethod_showFullScreenVideoAD. It does not play
     * the ad and does not touch fullScreenVideoADShowing.
     */
    public void jsmethod_loadFullScreenVideoAD(final UZModuleContext moduleContext) {

       fullScreenVideoADContext = moduleContext;
       String posId = moduleContext.optString("posId");
       AdSlot adSlot = new AdSlot.Builder()
               .setCodeId(posId)
               .setSupportDeepLink(true)
               .setOrientation(TTAdConstant.VERTICAL)
               .setExpressViewAcceptedSize(width, height)
               .build();

       mTTAdManager = TTAdSdk.getAdManager();
       mTTAdNative = mTTAdManager.createAdNative(context());
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A load error clears the loaded flag, so the show method falls back to loading on
                // its own.
                fullScreenVideoADIsLoad = false;
                sendMessage(fullScreenVideoADContext, false, code, msg, "onError", true);
            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullScreenVideoAD = ad;
                final String requestId = (String) fullScreenVideoAD.getMediaExtraInfo().get("request_id");
                final JSONObject result = new JSONObject();
                try {
                    result.put("request_id", requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendMessage(fullScreenVideoADContext, true, 0, "onFullScreenVideoAdLoad", "onLoad", result, false);
            }
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                fullScreenVideoAD = ad;
                fullScreenVideoADIsLoad = true;
                final String requestId = (String) fullScreenVideoAD.getMediaExtraInfo().get("request_id");
                final JSONObject result = new JSONObject();
                try {
                    result.put("request_id", requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fullScreenVideoAD.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        sendMessage(fullScreenVideoADContext, true, 0, "onAdShow", "onShow", result, false);
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        sendMessage(fullScreenVideoADContext, true, 0, "onAdVideoBarClick", "onClicked", result, false);
                    }
                    @Override
                    public void onAdClose() {
                        // Close clears both flags, so the ad that was just played is not replayed,
                        // and the next show call loads afresh.
                        fullScreenVideoADShowing = false;
                        fullScreenVideoADIsLoad = false;
                        sendMessage(fullScreenVideoADContext, true, 0, "onAdClose", "onClosed", result, true);
                    }
                    @Override
                    public void onVideoComplete() {
                        sendMessage(fullScreenVideoADContext, true, 0, "onVideoComplete", "onCompleted", result, false);
                    }
                    @Override
                    public void onSkippedVideo() {
                        sendMessage(fullScreenVideoADContext, true, 0, "onSkippedVideo", "onSkipped", result, false);
                    }
                });
                sendMessage(fullScreenVideoADContext, true, 0, "onFullScreenVideoCached", "onVideoCached", result, false);
            }
            @Override
            public void onFullScreenVideoCached() {}
        });
    }

    /**
     * Plays the preloaded ad when fullScreenVideoADIsLoad is true. Otherwise it loads with this
     * call's posId and plays the ad once cached, mirroring jsmethod_showInterstitialAD.
     */
    public void jsmethod_showFullScreenVideoAD(final UZModuleContext moduleContext) {
        if (fullScreenVideoADShowing) {
            sendMessage(moduleContext,true, 0, "fullScreenVideoADShowing", "onShowing", true);
            return;
        }

        // Replay branch: this playback's events go through the listener and context set by the
        // preload, not to this call's moduleContext.
        if (fullScreenVideoADIsLoad) {
            fullScreenVideoAD.showFullScreenVideoAd(activity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            fullScreenVideoADContext = moduleContext;
            String posId = moduleContext.optString("posId");
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setExpressViewAcceptedSize(width, height)
                    .build();
            // Raised before the load, so overlapping calls get onShowing until error or close.
            fullScreenVideoADShowing = true;
            mTTAdManager = TTAdSdk.getAdManager();
            mTTAdNative = mTTAdManager.createAdNative(context());
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    fullScreenVideoADShowing = false;
                    sendMessage(fullScreenVideoADContext, false, code, msg,"onError", true);
                }
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    fullScreenVideoAD = ad;
                    final String requestId = (String) fullScreenVideoAD.getMediaExtraInfo().get("request_id");
                    final JSONObject result = new JSONObject();
                    try {
                        result.put("request_id", requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendMessage(fullScreenVideoADContext, true, 0, "onFullScreenVideoAdLoad", "onLoad", result, false);
                }
                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    fullScreenVideoAD = ad;
                    final String requestId = (String) fullScreenVideoAD.getMediaExtraInfo().get("request_id");
                    final JSONObject result = new JSONObject();
                    try {
                        result.put("request_id", requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fullScreenVideoAD.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            sendMessage(fullScreenVideoADContext, true, 0, "onAdShow", "onShow", result, false);
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            sendMessage(fullScreenVideoADContext, true, 0, "onAdVideoBarClick", "onClicked", result, false);
                        }
                        @Override
                        public void onAdClose() {
                            // Lowers only the showing flag. The loaded flag belongs to the preload
                            // flow.
                            fullScreenVideoADShowing = false;
                            sendMessage(fullScreenVideoADContext, true, 0, "onAdClose", "onClosed", result, true);
                        }
                        @Override
                        public void onVideoComplete() {
                            sendMessage(fullScreenVideoADContext, true, 0, "onVideoComplete", "onCompleted", result, false);
                        }
                        @Override
                        public void onSkippedVideo() {
                            sendMessage(fullScreenVideoADContext, true, 0, "onSkippedVideo", "onSkipped", result, false);
                        }
                    });
                    sendMessage(fullScreenVideoADContext, true, 0, "onFullScreenVideoCached", "onVideoCached", result, false);
                    fullScreenVideoAD.showFullScreenVideoAd(activity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }
                @Override
                public void onFullScreenVideoCached() {}
            });
        }
    }

    /**
     * Preloads a reward video for jsmethod_showRewardVideoAD and passes the optional userId and
     * mediaExtra into the slot. The cached ad is not played here.
     */
    public void jsmethod_loadRewardVideoAD(final UZModuleContext moduleContext) {

        rewardVideoADContext = moduleContext;

        String posId = moduleContext.optString("posId");
        String userId = moduleContext.optString("userId"); // 穿山甲平台的userID,可选参数
        String mediaExtra = moduleContext.optString("mediaExtra"); // 用户透传的信息，可自定义

        // The current Configuration orientation is passed to the slot, so a preload made in
        // landscape requests a landscape ad.
        int orientation = context().getResources().getConfiguration().orientation;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(width, height)
                .setUserID(userId)
                .setOrientation(orientation)
                .setMediaExtra(mediaExtra)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        mTTAdManager = TTAdSdk.getAdManager();
        mTTAdNative = mTTAdManager.createAdNative(context());
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                rewardVideoADIsLoad = false;
                sendMessage(rewardVideoADContext,false, code, msg, "onError", true);
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAD = ad;
                final String requestId = (String) rewardVideoAD.getMediaExtraInfo().get("request_id");
                final JSONObject result = new JSONObject();
                try {
                    result.put("request_id", requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendMessage(rewardVideoADContext, true, 0, "onRewardVideoAdLoad","onLoad", result, false);
            }
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                rewardVideoAD = ad;
                // Only this preload sets rewardVideoADIsLoad. The show method then plays the
                // cached ad directly.
                rewardVideoADIsLoad = true;
                final String requestId = (String) rewardVideoAD.getMediaExtraInfo().get("request_id");
                final JSONObject result = new JSONObject();
                try {
                    result.put("request_id", requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rewardVideoAD.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        sendMessage(rewardVideoADContext,true, 0, "onAdShow", "onShow", result, false);
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        sendMessage(rewardVideoADContext, true, 0, "onAdVideoBarClick", "onClicked", result, false);
                    }
                    @Override
                    public void onAdClose() {
                        rewardVideoADShowing = false;
                        // Close clears both flags, so the next show call loads a new ad rather
                        // than replaying this one.
                        rewardVideoADIsLoad = false;
                        sendMessage(rewardVideoADContext,true, 0, "onAdClose", "onClosed", result, true);
                    }
                    @Override
                    public void onVideoComplete() {
                        sendMessage(rewardVideoADContext, true, 0, "onVideoComplete", "onCompleted", result, false);
                    }
                    // A playback error ends the flow like a close: both flags are cleared and
                    // onError is sent with code 0.
                    @Override
                    public void onVideoError() {
                        rewardVideoADShowing = false;
                        rewardVideoADIsLoad = false;
                        sendMessage(rewardVideoADContext, false, 0, "onVideoError", "onError", result, true);
                    }
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int i, String s, int i1, String s1) {
                        if (rewardVerify) {
                            sendMessage(rewardVideoADContext, true, 0, "onRewardVerify", "onReward", result, false);
                        }
                    }
                    @Override
                    public void onSkippedVideo() {
                        sendMessage(rewardVideoADContext, true, 0, "onSkippedVideo", "onSkipped", result, false);
                    }
                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) { }
                });
                sendMessage(rewardVideoADContext, true, 0, "onRewardVideoCached", "onVideoCached", result, false);
            }
            @Override
            public void onRewardVideoCached() {}
        });
    }

    /**
     * Plays the preloaded reward video under the custom scene name "scenes_partnerAds", or loads
     * one with this call's options and plays it once cached.
     */
    public void jsmethod_showRewardVideoAD(final UZModuleContext moduleContext) {

        if (rewardVideoADShowing) {
            sendMessage(moduleContext, true, 0, "rewardVideoADShowing", "onShowing", true);
            return;
        }

        if (rewardVideoADIsLoad) {
            // Replay keeps the listener and context set by the preload, so this playback's events
            // go to the preload's context.
            rewardVideoAD.showRewardVideoAd(activity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_partnerAds");
        } else {

            rewardVideoADContext = moduleContext;

            String posId = moduleContext.optString("posId");
            String userId = moduleContext.optString("userId"); // 穿山甲平台的userID,可选参数
            String mediaExtra = moduleContext.optString("mediaExtra"); // 用户透传的信息，可自定义

            int orientation = context().getResources().getConfiguration().orientation;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(width, height)
                    .setUserID(userId)
                    .setOrientation(orientation)
                    .setMediaExtra(mediaExtra)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();

            // Raised before the load. The error, close and video-error callbacks below lower it.
            rewardVideoADShowing = true;
            mTTAdManager = TTAdSdk.getAdManager();
            mTTAdNative = mTTAdManager.createAdNative(context());
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    rewardVideoADShowing = false;
                    sendMessage(rewardVideoADContext, false, code, msg, "onError", true);
                }
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    rewardVideoAD = ad;
                    final String requestId = (String) rewardVideoAD.getMediaExtraInfo().get("request_id");
                    final JSONObject result = new JSONObject();
                    try {
                        result.put("request_id", requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendMessage(rewardVideoADContext, true, 0, "onRewardVideoAdLoad", "onLoad", result, false);
                }
                @Override
                public void onRewardVideoCached() {
                    sendMessage(rewardVideoADContext, true, 0, "onRewardVideoCached", "onVideoCached", false);
                }
                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    rewardVideoAD = ad;
                    final String requestId = (String) rewardVideoAD.getMediaExtraInfo().get("request_id");
                    final JSONObject result = new JSONObject();
                    try {
                        result.put("request_id", requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rewardVideoAD.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            sendMessage(rewardVideoADContext, true, 0, "onAdShow", "onShow", result, false);
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            sendMessage(rewardVideoADContext, true, 0, "onAdVideoBarClick", "onClicked", result, false);
                        }
                        @Override
                        public void onAdClose() {
                            // Lowers only the showing flag. The ad played by this path is never
                            // marked as loaded.
                            rewardVideoADShowing = false;
                            sendMessage(rewardVideoADContext, true, 0, "onAdClose", "onClosed", result, true);
                        }
                        @Override
                        public void onVideoComplete() {
                            sendMessage(rewardVideoADContext, true, 0, "onVideoComplete", "onCompleted", result, false);
                        }
                        @Override
                        public void onVideoError() {
                            rewardVideoADShowing = false;
                            sendMessage(rewardVideoADContext, false, 0, "onVideoError", "onError", result, true);
                        }
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int i, String s, int i1, String s1) {
                            if (rewardVerify) {
                                sendMessage(rewardVideoADContext, true, 0, "onRewardVerify", "onReward", result, false);
                            }
                        }
                        @Override
                        public void onSkippedVideo() {
                            sendMessage(rewardVideoADContext, true, 0, "onSkippedVideo", "onSkipped", result, false);
                        }
                        @Override
                        public void onRewardArrived(boolean b, int i, Bundle bundle) { }
                    });
                    sendMessage(rewardVideoADContext, true,0, "onRewardVideoCached", "onVideoCached", result, false);
                    rewardVideoAD.showRewardVideoAd(activity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_partnerAds");
                }
            });
        }
    }

    /**
     * Loads one native express ad into rect, defaulting to full width and wrap-content height, and
     * inserts its container into a frame after it renders. A repeat call while one is showing is
     * answered with onShowing.
     */
    public void jsmethod_showNativeExpressAD(final UZModuleContext moduleContext) {

        if (nativeExpressADShowing) {
            sendMessage(moduleContext, true, 0, "nativeExpressADShowing", "onShowing", true);
            return;
        }

        String posId = moduleContext.optString("posId");
        String frameName = moduleContext.optString("frameName", "");
        final Boolean fixed = moduleContext.optBoolean("fixed", false);
        // scroll defaults to true here, while the banner defaults it to false.
        final Boolean scroll = moduleContext.optBoolean("scroll", true);

        JSONObject rect = moduleContext.optJSONObject("rect");
        int nativeADX = 0;
        int nativeADY = 0;
        int nativeADWidth = width;
        // Without a rect, the height is WRAP_CONTENT, so the container takes the rendered view's
        // height.
        int nativeADHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (rect != null) {
            nativeADX = rect.optInt("x");
            nativeADY = rect.optInt("y");
            nativeADWidth = rect.optInt("w");
            nativeADHeight = rect.optInt("h");
        }

        nativeExpressADContainer = new RelativeLayout(context());
        final RelativeLayout.LayoutParams nativeLayoutParams = new RelativeLayout.LayoutParams(nativeADWidth, nativeADHeight);
        nativeLayoutParams.leftMargin = nativeADX;
        nativeLayoutParams.topMargin = nativeADY;
        nativeExpressADContainer.setLayoutParams(nativeLayoutParams);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(nativeADWidth, nativeADHeight)
                .build();

        // Raised before the load. It is lowered on error, on an empty result, on render failure,
        // on a non-enforced dislike or by the close method.
        nativeExpressADShowing = true;
        mTTAdManager = TTAdSdk.getAdManager();
        mTTAdNative = mTTAdManager.createAdNative(context());
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String msg) {
                    nativeExpressADShowing = false;
                    sendMessage(moduleContext, false, code, msg,"onError", true);
                }
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        nativeExpressADShowing = false;
                        sendMessage(moduleContext,false, 0, "无广告资源", "onError", true);
                        return;
                    }

                    nativeExpressAD = ads.get(0);
                    final String requestId = (String) nativeExpressAD.getMediaExtraInfo().get("request_id");
                    final JSONObject result = new JSONObject();
                    try {
                        result.put("request_id", requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    nativeExpressAD.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", result, false);
                        }
                        @Override
                        public void onAdShow(View view, int type) {
                            sendMessage(moduleContext, true, 0, "onAdShow", "onShow", result, false);
                        }
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            nativeExpressADShowing = false;
                            sendMessage(moduleContext, false, code, msg, "onError", result, true);
                        }
                        // The container is emptied before the view is added, so a repeated render
                        // does not stack views. Only then is it inserted, with frameName passed as
                        // given, even if empty.
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            nativeExpressADContainer.removeAllViews();
                            nativeExpressADContainer.addView(view);
                            insertViewToCurWindow(nativeExpressADContainer, nativeLayoutParams, frameName, fixed, scroll);
                        }
                    });
                    // Of the video events, only completion is forwarded to script.
                    nativeExpressAD.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {}
                        @Override
                        public void onVideoError(int errorCode, int extraCode) {}
                        @Override
                        public void onVideoAdStartPlay() {}
                        @Override
                        public void onVideoAdPaused() {}
                        @Override
                        public void onVideoAdContinuePlay() {}
                        @Override
                        public void onProgressUpdate(long l, long duration) {}
                        @Override
                        public void onVideoAdComplete() {
                            sendMessage(moduleContext, true, 0, "onVideoAdComplete", "onCompleted", result, false);
                        }
                        @Override
                        public void onClickRetry() {}
                    });
                    nativeExpressAD.setDislikeCallback(activity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // A non-enforced dislike lowers the flag and empties the container,
                            // ending the flow with onClosed.
                            if (!enforce) {
                                nativeExpressADShowing = false;
                                nativeExpressADContainer.removeAllViews();
                                sendMessage(moduleContext, true, 0, "onSelected", "onClosed", result, true);
                            }
                        }
                        @Override
                        public void onCancel() {}
                        @Override
                        public void onShow() {}
                    });
                    nativeExpressAD.render();
                    nativeExpressAD.getExpressAdView();
                    sendMessage(moduleContext, true, 0, "onNativeExpressAdLoad", "onLoad", result, false);
                }
        });
    }

    /**
     * Destroys the ad and empties its container. It does nothing unless an ad is marked showing,
     * and it sends no reply.
     */
    public void jsmethod_closeNativeExpressAD(final UZModuleContext moduleContext) {

        if (nativeExpressADShowing) {
            nativeExpressAD.destroy();
            nativeExpressADShowing = false;
            nativeExpressADContainer.removeAllViews();
        }
    }

    /**
     * Loads a draw-feed express ad into rect, defaulting to the full screen, and inserts it into a
     * frame after render. If one is already showing, the call destroys it and returns without
     * loading, so alternate calls show and remove the ad.
     */
    public void jsmethod_showDrawExpressAD(final UZModuleContext moduleContext) {

        if (drawExpressADShowing) {
            drawExpressAD.destroy();
            drawExpressADShowing = false;
            drawExpressADContainer.removeAllViews();
            return;
        }

        String posId = moduleContext.optString("posId");
        String frameName = moduleContext.optString("frameName", "");
        final Boolean fixed = moduleContext.optBoolean("fixed", false);
        // scroll defaults to true, as in the native express flow.
        final Boolean scroll = moduleContext.optBoolean("scroll", true);

        JSONObject rect = moduleContext.optJSONObject("rect");
        int drawADX = 0;
        int drawADY = 0;
        int drawADWidth = width;
        // The default size is the full metrics size, e.g. 1080 x 2200. A rect replaces all four
        // values, and missing keys read as 0.
        int drawADHeight = height;
        if (rect != null) {
            drawADX = rect.optInt("x");
            drawADY = rect.optInt("y");
            drawADWidth = rect.optInt("w");
            drawADHeight = rect.optInt("h");
        }

        drawExpressADContainer = new RelativeLayout(context());
        final RelativeLayout.LayoutParams drawLayoutParams = new RelativeLayout.LayoutParams(drawADWidth, drawADHeight);
        drawLayoutParams.leftMargin = drawADX;
        drawLayoutParams.topMargin = drawADY;
        drawExpressADContainer.setLayoutParams(drawLayoutParams);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(drawADWidth, drawADHeight)
                .build();

        // Raised before the load, so a call that arrives during loading takes the teardown branch
        // above.
        drawExpressADShowing = true;
        mTTAdManager = TTAdSdk.getAdManager();
        mTTAdNative = mTTAdManager.createAdNative(context());
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String msg) {
                    drawExpressADShowing = false;
                    sendMessage(moduleContext, false, code, msg,"onError", true);
                }
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list is answered with onError and code 0.
                    if (ads == null || ads.isEmpty()) {
                        sendMessage(moduleContext,false, 0, "无广告资源", "onError", true);
                        return;
                    }
                    drawExpressAD = ads.get(0);
                    final String requestId = (String) drawExpressAD.getMediaExtraInfo().get("request_id");
                    final JSONObject result = new JSONObject();
                    try {
                        result.put("request_id", requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    drawExpressAD.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {}
                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            // A video error lowers the flag and ends the flow. The SDK's error
                            // codes are not forwarded; code 0 is sent.
                            drawExpressADShowing = false;
                            sendMessage(moduleContext, false, 0, "onVideoError", "onError", result, true);
                        }
                        @Override
                        public void onVideoAdStartPlay() {}
                        @Override
                        public void onVideoAdPaused() {}
                        @Override
                        public void onVideoAdContinuePlay() {}
                        @Override
                        public void onProgressUpdate(long l, long duration) {}
                        @Override
                        public void onVideoAdComplete() {
                            sendMessage(moduleContext, true, 0, "onVideoAdComplete", "onCompleted", result, false);
                        }
                        @Override
                        public void onClickRetry() {}
                    });
                    drawExpressAD.setCanInterruptVideoPlay(true);
                    drawExpressAD.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", result, false);
                        }
                        @Override
                        public void onAdShow(View view, int type) {
                            sendMessage(moduleContext, true, 0, "onAdShow", "onShow", result, false);
                        }
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            drawExpressADShowing = false;
                            sendMessage(moduleContext, false, code, msg, "onError", result, true);
                        }
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            drawExpressADContainer.addView(view);
                            insertViewToCurWindow(drawExpressADContainer, drawLayoutParams, frameName, fixed, scroll);
                        }
                    });
                    // The video and interaction listeners are both set before render() is called,
                    // so every render and playback callback reaches them.
                    drawExpressAD.render();
                    sendMessage(moduleContext, true, 0, "onNativeExpressAdLoad", "onLoad", result, false);
                }
            });
    }

    /**
     * Destroys the draw ad and empties its container. It does nothing unless one is marked
     * showing, and it sends no reply.
     */
    public void jsmethod_closeDrawExpressAD(final UZModuleContext moduleContext) {

        if (drawExpressADShowing) {
            drawExpressAD.destroy();
            drawExpressADShowing = false;
            drawExpressADContainer.removeAllViews();
        }
    }
}
