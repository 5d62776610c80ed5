/*
 * Full-screen, semi-transparent confirmation popup with an OK and a Cancel button. The caller
 * supplies the OK click listener and optional button labels; a null or empty label keeps the
 * layout's default text. Cancel always closes the popup. The OK listener is handed over as-is, so
 * closing after OK is up to the caller's listener. A finger lift above the inner panel also closes
 * it, while touches elsewhere pass through to normal handling.
 */
package com.renrenix.sns.d;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.renrenix.sns.R;

public class PostCancelDiallog extends PopupWindow {

	private View contentView;
	private Button btnOK;
	private Button btnCancel;

	public PostCancelDiallog(Context context, View.OnClickListener itemClick,
			String ok_str, String cancel_str) {
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_post_cancel, null);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 0xB0000000 is black with alpha 0xB0 (176 of 255), dimming the screen behind the panel.
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
		setContentView(contentView);

		this.btnOK = (Button) contentView.findViewById(R.id.btn_ok);
		if (ok_str != null && !ok_str.equals("")) {
			this.btnOK.setText(ok_str);
		}
		// The same listener object is used unchanged, so one listener can serve several dialogs
		// and tell them apart by the view passed to onClick.
		this.btnOK.setOnClickListener(itemClick);

		this.btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		if (cancel_str != null && !cancel_str.equals("")) {
			this.btnCancel.setText(cancel_str);
		}
		this.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// touching above the popup layout closes the dialog
		this.contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// getY is in contentView coordinates, while getTop is measured from pop_layout's
				// own parent; the comparison only lines up when that parent starts at the top of
				// contentView.
				float touchY = event.getY();
				int topY = contentView.findViewById(R.id.pop_layout)
						.getTop();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if ((int) touchY < topY) {
						dismiss();
					}
				}
				// Returning false leaves the event unconsumed, so the buttons still receive their
				// clicks.
				return false;
			}
		});
	}
}
