/*
 * Shows a toast at once, from text or a string resource; unlike ViewUtil.toast, it does not switch
 * to the main thread by itself.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框，文字或字符串资源，duration 同 Toast。
 */
public class CustomToast {

	public static void showToast(Context ctx, String text, int duration) {
		Toast.makeText(ctx, text, duration).show();
	}

	public static void showToast(Context ctx, int resId, int duration) {
		showToast(ctx, ctx.getString(resId), duration);
	}
}
