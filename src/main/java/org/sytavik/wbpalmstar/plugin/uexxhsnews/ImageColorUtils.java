package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class ImageColorUtils {

	/**
	 * A colour string such as "#1E1F20".
	 */
	public static int parseColor(String color) {
		return Color.parseColor(color);
	}

	/**
	 * The bitmap of an image file path, or null when there is none.
	 */
	public static Bitmap getImage(Context context, String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
