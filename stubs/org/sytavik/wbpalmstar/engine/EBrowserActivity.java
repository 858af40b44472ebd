/*
 * Stand-in for the host engine's page activity: an ActivityGroup whose window holds the page's
 * EBrowserView, in which the plug-ins start their own activities. The page URL comes from the
 * intent extra "url", else it is stubs/page/index.html under the working folder.
 */
package org.sytavik.wbpalmstar.engine;

import android.app.ActivityGroup;
import android.os.Bundle;

import java.io.File;

@SuppressWarnings("deprecation")
public class EBrowserActivity extends ActivityGroup {

	private EBrowserView mBrwView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			url = new File("stubs/page/index.html").getAbsoluteFile().toURI().toString();
		}
		mBrwView = new EBrowserView(this, url);
		setContentView(mBrwView);
	}

	public EBrowserView getBrowserView() {
		return mBrwView;
	}
}
