package com.tools.partnerads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host: does the APICloud engine's part under Robolectric. It opens a window holding
 * a UZWebView on examples/widget, creates the module that module.json names for partnerAds, and
 * makes each call of the -Dcalls file ("method {json params}" a line), printing every answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerAdsExample {

    /**
     * Relative to the working directory, so the example runs from the project root.
     */
    private static final File WIDGET_DIR = new File("examples/widget");
    /**
     * More than the 5000 ms splash countdown, so a splash's onClosed is printed before the next
     * call starts.
     */
    private static final Duration TIME_PER_CALL = Duration.ofSeconds(10);

    @Test
    public void run() throws Exception {
        UZModule module = loadModule(openWindow(WIDGET_DIR), "partnerAds");
        // The calls file comes from -Dcalls, or examples/calls.txt when it is not set; blank lines
        // are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // The limit of 2 keeps the JSON after the first space whole, spaces included:
            // "showBannerAD {\"posId\": \"1\"}" gives the method showBannerAD and one params
            // object.
            String[] call = line.trim().split(" ", 2);
            final String method = call[0];
            call(module, method, new JSONObject(call.length > 1 ? call[1] : "{}"), new Consumer<JSONObject>() {
                @Override
                public void accept(JSONObject ret) {
                    System.out.println(method + " -> " + ret);
                }
            });
            // Answers posted to the main looper arrive only while it runs, including delayed ones
            // due within this time.
            shadowOf(Looper.getMainLooper()).idleFor(TIME_PER_CALL);
        }
    }

    // an Activity whose window is a RelativeLayout holding the page's web view
    static UZWebView openWindow(File widgetDir) {
        // setup() takes the Activity through create, start and resume, so it has a window for
        // setContentView.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout window = new RelativeLayout(activity);
        UZWebView webView = new UZWebView(activity, widgetDir);
        // insertViewToCurWindow adds views to the web view's parent, so the web view must sit
        // directly in this layout.
        window.addView(webView);
        activity.setContentView(window);
        return webView;
    }

    static UZModule loadModule(UZWebView webView, String name) throws Exception {
        // module.json is a JSON array of {name, class} objects; the first entry with a matching
        // name wins, and its class needs a public constructor taking a UZWebView.
        JSONArray modules = new JSONArray(new String(Files.readAllBytes(Paths.get("module.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            if (name.equals(module.getString("name"))) {
                return (UZModule) Class.forName(module.getString("class")).getConstructor(UZWebView.class).newInstance(webView);
            }
        }
        throw new IllegalArgumentException("module.json names no module " + name);
    }

    // a page's call name(params, callback) arrives as jsmethod_name
    static void call(UZModule module, String method, JSONObject params, Consumer<JSONObject> callback) throws Exception {
        // getMethod finds only public methods; an unknown method throws NoSuchMethodException, and
        // a throw inside the method comes wrapped in InvocationTargetException.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, new UZModuleContext(params, callback));
    }
}
