/*
 * Process-wide loading dialog backed by a single static instance, shown with an optional tip text
 * and an animated image. ShowDialog builds the dialog on first use, makes it not cancelable by the
 * user, sets the tip and shows it. Later calls reuse the same dialog, and the Context from the
 * first call, until DimssDialog dismisses it and clears the reference. The frame animation is
 * started from onWindowFocusChanged, once the window is on screen and focus changes.
 */
package com.renrenix.sns.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renrenix.sns.R;

public class ProgressLoading_dialog extends Dialog {
	/**
	 * Holds the one live dialog; null means none exists, and the next ShowDialog creates a fresh
	 * one.
	 */
	private static ProgressLoading_dialog progressLoading_dialog;

	/**
	 * A repeated call while already shown only updates the tip and calls show() again; no second
	 * dialog is created.
	 */
	public static void ShowDialog(Context context,String tip) {
		if (progressLoading_dialog == null) {
			progressLoading_dialog = CreateProgress(context);
			progressLoading_dialog.setCancelable(false);
		}
		setTip(tip);
		progressLoading_dialog.show();
	}
	public static void DimssDialog() {
		if (progressLoading_dialog != null) {
			progressLoading_dialog.dismiss();
			// Clearing the reference makes the next ShowDialog build a new dialog, possibly with a
			// new Context.
			progressLoading_dialog = null;
		}
	}
	public ProgressLoading_dialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public ProgressLoading_dialog(Context context, int theme) {
		super(context, theme);
	}

	public ProgressLoading_dialog(Context context) {
		super(context);
	}

	// 自定义动画
	private static ProgressLoading_dialog CreateProgress(Context context) {

		// Also writes the static field directly, so the instance is registered even before the
		// caller assigns the return value.
		progressLoading_dialog = new ProgressLoading_dialog(context,
				R.style.CustomProgressDialog);
		progressLoading_dialog.setContentView(R.layout.progressloading_layout);
		// Changes the window's existing attributes object in place to centre the dialog.
		progressLoading_dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return progressLoading_dialog;
	}

	// 开始播放动画
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// After DimssDialog clears the field, a late focus callback returns here instead of
		// dereferencing null.
		if (progressLoading_dialog == null) {
			return;
		}

		View im = progressLoading_dialog.findViewById(R.id.progressloading_iv);

		// The cast requires the layout to give progressloading_iv an AnimationDrawable background;
		// any other drawable throws ClassCastException.
		AnimationDrawable animationDrawable = (AnimationDrawable) im
				.getBackground();

		animationDrawable.start();

	}

	private static void setTip(String tip) {
		// A null or empty tip hides the text view with GONE so it takes no space; otherwise the
		// text is replaced.
		if (tip == null || tip.equals("")) {
			progressLoading_dialog.findViewById(R.id.progressloading_tv).setVisibility(
					View.GONE);

		} else {
			TextView tView = (TextView) progressLoading_dialog
					.findViewById(R.id.progressloading_tv);
			tView.setText(tip);
		}

	}
}
