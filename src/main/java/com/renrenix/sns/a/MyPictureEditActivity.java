/*
 * Lets the user pick an image with the system content picker as soon as the activity is created.
 * It then decodes the image and, when the isNormalPic extra is false, crops it to a centered
 * square. It writes the result as a JPEG into the app cache directory and returns the absolute
 * path. If the user cancels or any step throws, the activity finishes without calling setResult.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从系统图库选一张图片，存成 JPEG 文件（isNormalPic 为 false 时裁成正方形，用于头像），
 * 以 RESULT_OK 和 "picFile"（文件路径）返回。
 */
public class MyPictureEditActivity extends BaseActivity {

	public static Intent getIntent(Context context, boolean isNormalPic) {
		Intent intent = new Intent(context, MyPictureEditActivity.class);
		intent.putExtra("isNormalPic", isNormalPic);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// The default of true means a missing extra keeps the whole picture; only an
				// explicit false crops it.
				if (!getIntent().getBooleanExtra("isNormalPic", true)) {
					// 头像：取中间的正方形
					int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
					// The offsets center the square: a 400x300 image gives size 300, x offset
					// (400-300)/2 = 50 and y offset 0.
					bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
							(bitmap.getHeight() - size) / 2, size, size);
				}
				// A millisecond timestamp names each file, so repeated picks write separate files
				// instead of overwriting one.
				File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("picFile", file.getAbsolutePath()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every outcome, including cancel and caught exceptions, so the activity closes
		// right after the picker returns.
		finish();
	}
}
