/*
 * Plain stand-in for the APICloud engine's UZWebView, the page's web view.
 * It knows its Activity and the app's widget folder (where config.xml lies);
 * the window is the RelativeLayout that holds it.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.webkit.WebView;

import java.io.File;

public class UZWebView extends WebView {

    private final Activity mActivity;
    private final File mWidgetDir;

    public UZWebView(Activity activity, File widgetDir) {
        super(activity);
        mActivity = activity;
        mWidgetDir = widgetDir;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public File getWidgetDir() {
        return mWidgetDir;
    }
}
