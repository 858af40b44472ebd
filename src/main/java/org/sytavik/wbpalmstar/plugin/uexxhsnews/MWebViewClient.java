package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web channel's page loads its own URL in place; a link to another URL goes to the host
 * page through EUExXHSNews.pageCallBack.
 */
public class MWebViewClient extends WebViewClient {

	private final String mUrl;

	public MWebViewClient(String url) {
		mUrl = url;
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.equals(mUrl)) {
			return false;
		}
		EUExXHSNews.pageCallBack.callBackUrl(url);
		return true;
	}
}
