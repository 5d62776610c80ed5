/*
 * Full-screen popup that steps through a sequence of onboarding images and records in
 * SharedPreferences that the guide for a given key has been seen. A caller first uses
 * isShow(context, where) to decide whether to build the popup. That call also loads the static sp
 * that save() later writes to, so it must run before any dismiss or save() hits a null sp. The
 * constructor shows the first image and prepares the window, but the caller still has to display
 * it. Each finger lift then advances one image, and a lift on the last image dismisses the popup
 * and stores false under the key.
 */
package com.renrenix.sns.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renrenix.sns.R;

/***
 * 生成新手引导用的popupwindows
 * 
 */
public class GuiderPopupwindows extends PopupWindow {
	private View popupView;
	private ImageView imageView;
	/**
	 * Index of the next image to show; the constructor sets it to 1 because img_res[0] is already
	 * displayed.
	 */
	private int current;
	/**
	 * Static and shared by all instances, and assigned only in isShow, so the last context and
	 * file loaded there is the one save() writes to.
	 */
	private static SharedPreferences sp;

	private String where = null;
	private int[] img_res;
	int statusHeight = 0;

	WindowManager manager; // 取得WindowManager

	public GuiderPopupwindows(Context context, String where, int statusHeight,
			int... img_res) {
		this.where = where;
		this.img_res = img_res;
		this.statusHeight = statusHeight;
		this.manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		this.popupView = LayoutInflater.from(context).inflate(
				R.layout.guider_pager, null);
		this.imageView = (ImageView) popupView
				.findViewById(R.id.guider_image);
		// An empty img_res array throws ArrayIndexOutOfBoundsException here.
		this.imageView.setImageResource(img_res[0]);
		this.current = 1;
		show();
	}

	/**
	 * Only configures the window; it does not display it.
	 */
	private void show() {
		this.setContentView(popupView);
		DisplayMetrics met = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(met);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Adding statusHeight to the display height lets the overlay also cover the status bar
		// area, since heightPixels is the display height the window manager reports.
		this.setHeight(met.heightPixels + this.statusHeight);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.guiderAnimBottom);
		// A transparent background drawable is set; the popup content then supplies all visible
		// pixels.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.popupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only finger lifts advance, so one tap moves one step. With 3 images: shown 0
				// (current 1), tap shows 1 (current 2), tap shows 2 (current 3), next tap finds 3
				// not less than 3 and dismisses.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int size = img_res.length;
					if (current < size) {
						try {
							imageView.setImageResource(img_res[current]);
							current++;
							GuiderPopupwindows.this.update();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						GuiderPopupwindows.this.dismiss();
					}
				}
				// Returning true consumes every touch event so nothing beneath the guide reacts
				// while it is up.
				return true;
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Every dismiss, including one from the back key or an outside touch, marks the guide as
		// seen.
		save();
	}

	private void save() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(where, false);
		editor.commit();
	}

	public static boolean isShow(Context context, String where) {
		sp = context.getSharedPreferences("guider", Context.MODE_PRIVATE);
		// Defaults to true, so a key never saved yet reports that its guide should be shown.
		return sp.getBoolean(where, true);
	}
}
