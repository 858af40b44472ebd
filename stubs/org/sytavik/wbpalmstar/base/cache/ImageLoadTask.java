/*
 * Stand-in for the host engine's image load task: doInBackground gives the bitmap of the URL,
 * which the ImageLoaderManager hands to each callback on the main thread.
 */
package org.sytavik.wbpalmstar.base.cache;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageLoadTask {

	public interface ImageLoadTaskCallback {
		void onImageLoaded(ImageLoadTask task, Bitmap bitmap);
	}

	final String url;
	final List<ImageLoadTaskCallback> callbacks = new ArrayList<ImageLoadTaskCallback>();

	public ImageLoadTask(String url) {
		this.url = url;
	}

	public ImageLoadTask addCallback(ImageLoadTaskCallback callback) {
		callbacks.add(callback);
		return this;
	}

	protected abstract Bitmap doInBackground();

	protected abstract BytesArrayFactory.BytesArray transBitmapToBytesArray(Bitmap bitmap);
}
