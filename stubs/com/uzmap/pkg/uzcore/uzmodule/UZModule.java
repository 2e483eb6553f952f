/*
 * Plain stand-in for the APICloud engine's UZModule, the base of every module.
 * Both insertViewToCurWindow forms add the view to the window that holds the web view:
 * frames, fixed and scroll are not modelled.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UZModule {

    private static final String WIDGET_SCHEME = "widget://";

    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    public Context context() {
        return mWebView.getContext();
    }

    public Activity activity() {
        return mWebView.getActivity();
    }

    // the value of <feature name=feature><param name=param value=..></feature> in the widget's config.xml, or null
    public String getFeatureValue(String feature, String param) {
        try {
            NodeList features = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(mWebView.getWidgetDir(), "config.xml")).getElementsByTagName("feature");
            for (int i = 0; i < features.getLength(); i++) {
                Element featureElement = (Element) features.item(i);
                if (!feature.equals(featureElement.getAttribute("name"))) {
                    continue;
                }
                NodeList params = featureElement.getElementsByTagName("param");
                for (int j = 0; j < params.getLength(); j++) {
                    Element paramElement = (Element) params.item(j);
                    if (param.equals(paramElement.getAttribute("name"))) {
                        return paramElement.getAttribute("value");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String makeRealPath(String path) {
        if (path != null && path.startsWith(WIDGET_SCHEME)) {
            return new File(mWebView.getWidgetDir(), path.substring(WIDGET_SCHEME.length())).getPath();
        }
        return path;
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        ((ViewGroup) mWebView.getParent()).addView(view, params);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String frameName, boolean fixed, boolean scroll) {
        insertViewToCurWindow(view, params);
    }
}
