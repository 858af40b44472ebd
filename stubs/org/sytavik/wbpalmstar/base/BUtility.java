/*
 * Stand-in for the host engine's utilities: page-relative paths and colour strings.
 */
package org.sytavik.wbpalmstar.base;

import android.graphics.Color;

import java.net.URI;

public class BUtility {

	/** Resolves a path against the page URL; a path with a scheme or a leading slash stays. */
	public static String makeUrl(String currentUrl, String path) {
		if (path == null || path.contains("://") || path.startsWith("/")) {
			return path;
		}
		return URI.create(currentUrl).resolve(path).toString();
	}

	/** Turns a file URL into a file path; anything else stays as it is. */
	public static String makeRealPath(String url, String widgetPath, int wgtType) {
		if (url != null && url.startsWith("file:")) {
			return URI.create(url).getPath();
		}
		return url;
	}

	public static int parseColor(String color) {
		return Color.parseColor(color);
	}
}
