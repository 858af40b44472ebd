/*
 * Stand-in for the host engine's browser view, the page and its window: the host program can't be
 * had here. It holds the page URL and widget, lays the plug-ins' views over the page, and keeps
 * and prints each script that is handed to the page, so a caller can read the callbacks.
 */
package org.sytavik.wbpalmstar.engine;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EBrowserView extends FrameLayout {

	public static class Widget {
		public String m_widgetPath;
		public int m_wgtType;
	}

	public final List<String> scripts = new ArrayList<String>();
	private final String mUrl;
	private final Widget mWidget = new Widget();

	public EBrowserView(Context context, String url) {
		super(context);
		mUrl = url;
		mWidget.m_widgetPath = url.substring(0, url.lastIndexOf('/') + 1);
	}

	public String getCurrentUrl() {
		return mUrl;
	}

	public Widget getCurrentWidget() {
		return mWidget;
	}

	public void addViewToCurrentWindow(View child, FrameLayout.LayoutParams parms) {
		addView(child, parms);
	}

	public void removeViewFromCurrentWindow(View child) {
		removeView(child);
	}

	public void loadUrl(String script) {
		scripts.add(script);
		System.out.println("page <- " + script);
	}
}
