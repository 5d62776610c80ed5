/*
 * Decodes an image file at a sample size the caller gives; a sample of 2 halves each dimension.
 */
package com.renrenix.sns.u;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public class ImageUtil {

	/** 按采样率sample读取图片文件 */
	public static Bitmap getBitMap(File file, int sample) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}
}
