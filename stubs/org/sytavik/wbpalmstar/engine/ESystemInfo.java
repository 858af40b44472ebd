/*
 * Stand-in for the host engine's system information: only the display metrics.
 */
package org.sytavik.wbpalmstar.engine;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ESystemInfo {

	private static ESystemInfo sInstance;
	public DisplayMetrics mDisplayMetrics = Resources.getSystem().getDisplayMetrics();

	public static synchronized ESystemInfo getIntence() {
		if (sInstance == null) {
			sInstance = new ESystemInfo();
		}
		return sInstance;
	}
}
