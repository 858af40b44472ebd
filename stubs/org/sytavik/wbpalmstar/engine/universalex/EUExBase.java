/*
 * Stand-in for the host engine's plug-in base class: the host program can't be had here. A
 * callback is a script that is handed to the page's EBrowserView.
 */
package org.sytavik.wbpalmstar.engine.universalex;

import android.content.Context;
import android.view.View;

import org.sytavik.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {

	public static final String SCRIPT_HEADER = "javascript:";
	protected Context mContext;
	protected EBrowserView mBrwView;

	public EUExBase(Context context, EBrowserView view) {
		mContext = context;
		mBrwView = view;
	}

	protected abstract boolean clean();

	public void onCallback(String js) {
		mBrwView.loadUrl(js);
	}

	public void jsCallback(String name, int opCode, int dataType, int data) {
		onCallback(SCRIPT_HEADER + "if(" + name + "){" + name + "(" + opCode + "," + dataType + "," + data + ");}");
	}

	public void errorCallback(int opCode, int errorCode, String message) {
		onCallback(SCRIPT_HEADER + "if(onError){onError(" + opCode + "," + errorCode + ",'" + message + "');}");
	}

	public void removeViewFromCurrentWindow(View child) {
		mBrwView.removeViewFromCurrentWindow(child);
	}
}
