/*
 * Stand-in for the host engine's image cache: loaded bitmaps stay in memory by URL; a task runs
 * off the main thread and its bitmap goes to its callbacks on the main thread.
 */
package org.sytavik.wbpalmstar.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoaderManager {

	private static ImageLoaderManager sInstance;
	private final Map<String, Bitmap> mCache = new ConcurrentHashMap<String, Bitmap>();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoaderManager initImageLoaderManager(Context context) {
		if (sInstance == null) {
			sInstance = new ImageLoaderManager();
		}
		return sInstance;
	}

	public Bitmap getCacheBitmap(String url) {
		return url == null ? null : mCache.get(url);
	}

	public void asyncLoad(final ImageLoadTask task) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = task.doInBackground();
				if (bitmap != null && task.url != null) {
					mCache.put(task.url, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ImageLoadTask.ImageLoadTaskCallback callback : task.callbacks) {
							callback.onImageLoaded(task, bitmap);
						}
					}
				});
			}
		});
	}
}
