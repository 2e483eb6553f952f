/*
 * Robolectric tests that drive the partnerAds module through PartnerAdsExample's window, module
 * and call helpers against the stub ad SDK. They check the order of answer types each call yields
 * and the views the module inserts into the window. The window and module fields are set by open
 * before each test, and a test may call open again to switch to another widget folder. Every
 * answer goes into a list that the helper returns; call runs the main looper's due tasks first,
 * while callBeforeTheLooperRuns leaves them queued. Later answers to the same callback keep
 * landing in that list.
 */
package com.tools.partnerads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerAdsTest {

    /**
     * A fresh empty folder per test, used as a widget folder with no config.xml; the stub
     * getFeatureValue then catches the failed parse and gives null.
     */
    @Rule
    public TemporaryFolder emptyWidget = new TemporaryFolder();

    /**
     * The stub insertViewToCurWindow appends to this layout, so the module's newest view is always
     * its last child.
     */
    private RelativeLayout window;
    /**
     * Replaced on each open, so after a second open the test talks to a new module bound to the
     * new web view.
     */
    private UZModule module;

    @Before
    public void openExampleWidget() throws Exception {
        // This path, like module.json in loadModule, is resolved against the working directory.
        open(new File("examples/widget"));
    }

    private void open(File widgetDir) throws Exception {
        UZWebView webView = PartnerAdsExample.openWindow(widgetDir);
        // The cast holds because openWindow adds the web view straight to a RelativeLayout.
        window = (RelativeLayout) webView.getParent();
        module = PartnerAdsExample.loadModule(webView, "partnerAds");
    }

    // the answers that the call's callback receives, once the main looper has run what is due
    private List<JSONObject> call(String method, String params) throws Exception {
        List<JSONObject> answers = callBeforeTheLooperRuns(method, params);
        // idle runs only the tasks due now, not delayed ones: a splash's posted onShow arrives,
        // but its 5-second close does not.
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    /**
     * The list is returned live, so answers that come later, after an idle or from a later call,
     * are appended to it.
     */
    private List<JSONObject> callBeforeTheLooperRuns(String method, String params) throws Exception {
        final List<JSONObject> answers = new ArrayList<>();
        PartnerAdsExample.call(module, method, new JSONObject(params), new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject ret) {
                answers.add(ret);
            }
        });
        return answers;
    }

    private static List<String> types(List<JSONObject> answers) {
        List<String> types = new ArrayList<>();
        for (JSONObject answer : answers) {
            // optString gives "" for an answer with no type, so such an answer shows up as an
            // empty string.
            types.add(answer.optString("type"));
        }
        return types;
    }

    private ViewGroup lastInWindow() {
        // If the module inserted nothing, this is the web view itself; WebView is a ViewGroup, so
        // the cast succeeds and the later assertions fail instead.
        return (ViewGroup) window.getChildAt(window.getChildCount() - 1);
    }

    @Test
    public void initSdkAnswersOnInitWithTheSdkVersion() throws Exception {
        List<JSONObject> answers = call("initSdk", "{\"appId\": \"5001121\", \"appName\": \"app\"}");

        assertEquals(Arrays.asList("onInit"), types(answers));
        assertTrue(answers.get(0).getBoolean("status"));
        // Compared with the stub manager's value rather than a literal, so the test does not hang
        // on the stub's version string.
        assertEquals(TTAdSdk.getAdManager().getSDKVersion(), answers.get(0).getJSONObject("result").getString("version"));
    }

    @Test
    public void initSdkWithoutAppIdTakesConfigXmlsAndFailsWithoutEither() throws Exception {
        // No appId is passed; the test expects the module to take it from the example widget's
        // config.xml.
        assertTrue(call("initSdk", "{}").get(0).getBoolean("status"));

        open(emptyWidget.getRoot());
        // With no config.xml the appId stays empty, and the stub init fails, yet the answer is
        // still of type onInit.
        List<JSONObject> answers = call("initSdk", "{}");
        assertEquals(Arrays.asList("onInit"), types(answers));
        assertFalse(answers.get(0).getBoolean("status"));
    }

    @Test
    public void splashFillsTheWindowAboveTheLogoThenClosesAfterItsCountdown() throws Exception {
        List<JSONObject> answers = call("showSplashAD", "{\"posId\": \"887000001\", \"logo\": \"widget://image/logo.png\"}");
        assertEquals(Arrays.asList("onLoad", "onShow"), types(answers));

        ViewGroup splash = lastInWindow();
        ViewGroup ad = (ViewGroup) splash.getChildAt(0);
        ImageView logo = (ImageView) splash.getChildAt(1);
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        int adHeight = ad.getLayoutParams().height;
        assertEquals(1, ad.getChildCount());
        assertEquals(window.getResources().getDisplayMetrics().widthPixels, ad.getLayoutParams().width);
        // The logo's top margin equals the ad height, so the logo sits directly below the ad.
        assertEquals(adHeight, logoParams.topMargin);
        // The logo takes 20% of the combined height, truncated: with an ad of 800 and a logo of
        // 200, (800 + 200) * 0.2 = 200.
        assertEquals((int) ((adHeight + logoParams.height) * 0.2), logoParams.height);
        assertTrue(logo.getDrawable() != null);

        // The stub splash posts its close 5000 ms after its listener is set; idling 5 seconds runs
        // it, gives onClosed and empties the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("onLoad", "onShow", "onClosed"), types(answers));
        assertEquals(0, splash.getChildCount());
    }

    @Test
    public void secondSplashWhileOneShowsAnswersOnShowing() throws Exception {
        // Only idle has run, so this splash's close is still pending and it counts as showing for
        // the second call.
        call("showSplashAD", "{\"posId\": \"887000001\"}");

        assertEquals(Arrays.asList("onShowing"), types(call("showSplashAD", "{\"posId\": \"887000001\"}")));
    }

    private void assertStandsAtRectUntilClosed(String show, String close) throws Exception {
        // The rect maps to the container's left and top margins and its size, and the one ad view
        // inside takes the rect's width and height.
        List<JSONObject> answers = call(show, "{\"posId\": \"945000001\", \"rect\": {\"x\": 10, \"y\": 60, \"w\": 300, \"h\": 50}}");
        assertEquals(Arrays.asList("onLoad", "onShow"), types(answers));

        ViewGroup container = lastInWindow();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Arrays.asList(10, 60, 300, 50), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(1, container.getChildCount());
        ViewGroup.LayoutParams adParams = container.getChildAt(0).getLayoutParams();
        assertEquals(Arrays.asList(300, 50), Arrays.asList(adParams.width, adParams.height));

        call(close, "{}");
        // Only the container's children are checked; the container itself may stay in the window.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerStandsAtItsRectUntilClosed() throws Exception {
        assertStandsAtRectUntilClosed("showBannerAD", "closeBannerAD");
    }

    @Test
    public void nativeExpressAdStandsAtItsRectUntilClosed() throws Exception {
        assertStandsAtRectUntilClosed("showNativeExpressAD", "closeNativeExpressAD");
    }

    @Test
    public void drawExpressAdStandsAtItsRectUntilClosed() throws Exception {
        assertStandsAtRectUntilClosed("showDrawExpressAD", "closeDrawExpressAD");
    }

    @Test
    public void interstitialPlaysThroughToOnClosed() throws Exception {
        // The interstitial uses the stub full-screen video, which calls show, complete and close
        // at once, so one call yields all five answers.
        assertEquals(Arrays.asList("onLoad", "onVideoCached", "onShow", "onCompleted", "onClosed"),
                types(call("showInterstitialAD", "{\"posId\": \"946000001\"}")));
    }

    @Test
    public void loadedFullScreenVideoPlaysThroughToOnClosedWhenShown() throws Exception {
        // The load's queued work has not run when show is called; this round checks only that
        // show's own answers still end with onClosed.
        callBeforeTheLooperRuns("loadFullScreenVideoAD", "{\"posId\": \"946000002\"}");
        List<String> shown = types(call("showFullScreenVideoAD", "{\"posId\": \"946000002\"}"));
        assertEquals("onClosed", shown.get(shown.size() - 1));

        // Second round: the idled load answers onLoad and onVideoCached, then waits.
        List<JSONObject> answers = call("loadFullScreenVideoAD", "{\"posId\": \"946000002\"}");
        assertEquals(Arrays.asList("onLoad", "onVideoCached"), types(answers));

        // No posId is given, and show's own answers are discarded: the test expects the show's
        // answers in the load's list.
        call("showFullScreenVideoAD", "{}");
        assertEquals(Arrays.asList("onLoad", "onVideoCached", "onShow", "onCompleted", "onClosed"), types(answers));
    }

    @Test
    public void loadedRewardVideoRewardsThenClosesWhenShown() throws Exception {
        callBeforeTheLooperRuns("loadRewardVideoAD", "{\"posId\": \"945000003\"}");
        List<String> shown = types(call("showRewardVideoAD", "{\"posId\": \"945000003\"}"));
        assertEquals("onClosed", shown.get(shown.size() - 1));

        // userId is passed, though the stub AdSlot builder drops it.
        List<JSONObject> answers = call("loadRewardVideoAD", "{\"posId\": \"945000003\", \"userId\": \"user-1\"}");
        assertEquals(Arrays.asList("onLoad", "onVideoCached"), types(answers));

        call("showRewardVideoAD", "{}");
        assertEquals(Arrays.asList("onLoad", "onVideoCached", "onShow", "onCompleted", "onReward", "onClosed"), types(answers));
    }

    @Test
    public void interstitialBetweenLoadAndShowLeavesTheFullScreenVideoToItsOwnCallback() throws Exception {
        List<JSONObject> answers = call("loadFullScreenVideoAD", "{\"posId\": \"946000002\"}");
        call("showInterstitialAD", "{\"posId\": \"946000001\"}");
        call("showFullScreenVideoAD", "{}");

        assertEquals(Arrays.asList("onLoad", "onVideoCached", "onShow", "onCompleted", "onClosed"), types(answers));
        // Equal request_id values on the first and last answers tie the onClosed to this load, not
        // to the interstitial shown in between.
        String requestId = answers.get(0).getJSONObject("result").getString("request_id");
        assertEquals(requestId, answers.get(4).getJSONObject("result").getString("request_id"));
    }

    @Test
    public void emptyPosIdAnswersOnErrorWithStatusFalse() throws Exception {
        for (String method : Arrays.asList("showSplashAD", "showBannerAD", "showInterstitialAD", "loadFullScreenVideoAD",
                "showFullScreenVideoAD", "loadRewardVideoAD", "showRewardVideoAD", "showNativeExpressAD", "showDrawExpressAD")) {
            // Each of the nine methods must answer exactly one onError with status false,
            // including the show methods when nothing was loaded.
            List<JSONObject> answers = call(method, "{\"posId\": \"\"}");
            assertEquals(method, Arrays.asList("onError"), types(answers));
            assertFalse(method, answers.get(0).getBoolean("status"));
        }
    }
}
