/*
 * Decodes an image file with a sample size chosen so that its long side comes near 800 and its
 * short side near 480 pixels.
 */
package com.renrenix.sns.u;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩
 */
public class ImageCompress {

	/** 按800x480采样读取图片 */
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int w = opts.outWidth, h = opts.outHeight;
		// For 3200x1800 the ratios are 3200/800=4 and 1800/480=3, so the sample is 4; for 400x300
		// both are 0, clamped to 1.
		opts.inSampleSize = Math.max(1, Math.max(Math.max(w, h) / 800, Math.min(w, h) / 480));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
