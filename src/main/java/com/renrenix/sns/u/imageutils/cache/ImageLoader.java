/*
 * Shows images in ImageViews. It looks first in an in-memory LRU cache and, on a miss, runs a
 * background task that reads the file cache and downloads into it when allowed. Decoded bitmaps
 * are added to the memory cache and set on the main thread, but only if the view still wants that
 * URL. The memory cache, thread pool and handler are static and shared by all instances; the
 * view-to-URL map belongs to each instance.
 */
package com.renrenix.sns.u.imageutils.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 图片加载：内存缓存 -> 文件缓存 -> 网络下载
 */
public class ImageLoader {
	/**
	 * The limit is in bytes, one eighth of the VM's maximum heap, and each entry weighs its
	 * bitmap's byte count; a 256 MB heap gives a 32 MB cache.
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * At most five downloads or decodes run at once; further tasks wait in the queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(5);
	private static Handler handler = new Handler(Looper.getMainLooper());
	/** 每个ImageView最后要显示的url，避免复用的View显示错图 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	public AbstractFileCache fileCache;

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	/**
	 * @param isLoadOnlyFromCache 为true时只从缓存读取，不下载
	 */
	public void DisplayImage(final String url, final ImageView imageView, final boolean isLoadOnlyFromCache) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// This is recorded before the cache check, so an older pending load for the same view sees
		// the newer URL and does not set its bitmap.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bm = getBitmap(url, isLoadOnlyFromCache);
				if (bm == null) {
					return;
				}
				memoryCache.put(url, bm);
				handler.post(new Runnable() {
					public void run() {
						// A recycled view may have been given another URL in the meantime; only
						// the latest one is shown.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url, boolean isLoadOnlyFromCache) {
		File f = fileCache.getFile(url);
		if (!f.exists() && !isLoadOnlyFromCache) {
			File tmp = null;
			try {
				f.getParentFile().mkdirs();
				// Downloading into a temp file in the same directory and then renaming it keeps a
				// partial download from ever appearing under the cache name.
				tmp = File.createTempFile("img", null, f.getParentFile());
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				tmp.renameTo(f);
			} catch (Exception e) {
				e.printStackTrace();
				if (tmp != null) {
					tmp.delete();
				}
			}
		}
		// A missing or undecodable file makes decodeFile return null, which the caller treats as
		// nothing to show.
		return BitmapFactory.decodeFile(f.getAbsolutePath());
	}

	/** 从内存缓存中移除 */
	public void delete(String url) {
		memoryCache.remove(url);
	}
}
