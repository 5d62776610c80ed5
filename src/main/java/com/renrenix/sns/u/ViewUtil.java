/*
 * Holds small view helpers: toasts that may be requested from any thread, dp-to-pixel conversion,
 * child views cached in tags, alpha fade in and out, and hiding the soft keyboard.
 */
package com.renrenix.sns.u;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 视图工具类
 */
public class ViewUtil {

	/**
	 * The three shorter toast overloads resolve the text or the duration and then delegate to the
	 * four-argument form.
	 */
	public static void toast(Context ctx, int resId) {
		toast(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void toast(Context ctx, String msg) {
		toast(ctx, msg, Toast.LENGTH_SHORT);
	}

	public static void toast(Context ctx, int resId, int duration) {
		toast(ctx, ctx.getString(resId), duration);
	}

	/** 可在任意线程调用，在主线程显示 */
	public static void toast(final Context ctx, final String msg, final int duration) {
		Runnable show = new Runnable() {
			public void run() {
				Toast.makeText(ctx, msg, duration).show();
			}
		};
		// On the main thread the toast shows at once; from any other thread it is posted to the
		// main looper, because a Toast needs a looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	public static int dip2px(Context ctx, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dip * getDisplayMetrics(ctx).density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context ctx) {
		return ctx.getResources().getDisplayMetrics();
	}

	/** 把子View按id存进view的tag，之后用getTag(id)取 */
	public static void storeToTag(View view, int... ids) {
		for (int id : ids) {
			// findViewById also matches the view itself; an id that is not found stores null under
			// that key.
			view.setTag(id, view.findViewById(id));
		}
	}

	public static void showByAlpha(View view) {
		// Cancelling first stops any fade still running, such as a hide, before alpha is reset to
		// 0.
		view.animate().cancel();
		view.setAlpha(0f);
		view.setVisibility(View.VISIBLE);
		view.animate().alpha(1f);
	}

	public static void hideByAlpha(final View view) {
		view.animate().alpha(0f).withEndAction(new Runnable() {
			public void run() {
				// GONE is set only when the fade finishes, so the view stays in the layout while
				// it fades.
				view.setVisibility(View.GONE);
			}
		});
	}

	public static void hideSoftInput(Context ctx, View view) {
		((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
