/*
 * A two-button switch, left and right, inflated from R.layout.test into this view. It keeps
 * exactly one button selected. buttonAgo always points at the currently selected button: a click
 * deselects buttonAgo, selects the clicked button, stores it as buttonAgo and passes its tag to
 * the listener. setSelectedIndex changes the selection the same way but does not notify the
 * listener. The left button starts selected.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renrenix.sns.R;

/**
 * 左右切换按钮
 */
public class SwitchButton extends LinearLayout implements View.OnClickListener {

	public SwitchButton(Context context) {
		super(context);
		initView(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private Button buttonLeft;
	private Button buttonRight;

	/** 记录之前选择的按钮 */
	private Button buttonAgo;
	/** 记录之后选择的按钮 */
	private Button buttonAfter;

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.test, this);
		this.buttonLeft = (Button) root.findViewById(R.id.btn_left);
		// Tags 0 and 1 are the indexes reported to onSwitchClick and accepted by setSelectedIndex.
		this.buttonLeft.setTag(0);
		this.buttonLeft.setOnClickListener(this);

		this.buttonRight = (Button) root.findViewById(R.id.btn_right);
		this.buttonRight.setTag(1);
		this.buttonRight.setOnClickListener(this);

		buttonAgo = buttonLeft;
		buttonAgo.setSelected(true);
	}

	public void setText(String... strs) {
		// Only the first two values are used. Passing fewer than two throws
		// ArrayIndexOutOfBoundsException.
		buttonLeft.setText(strs[0]);
		buttonRight.setText(strs[1]);
	}
	public void setText(int... resIds) {
		buttonLeft.setText(getResources().getString(resIds[0]));
		buttonRight.setText(getResources().getString(resIds[1]));
	}
	

	@Override
	public void onClick(View v) {
		// Clicking the already selected button deselects it and selects it again, and still
		// notifies the listener.
		buttonAfter = (Button) v;
		if (buttonAgo != null) {
			buttonAgo.setSelected(false);
		}
		buttonAfter.setSelected(true);
		buttonAgo = buttonAfter;
		// 如果外部设置了监听
		if (mSwitchClickListenner != null) {
			mSwitchClickListenner.onSwitchClick(((Integer) buttonAfter.getTag()));
		}
	}

	/**
	 * Indexes other than 0 or 1 are ignored.
	 */
	public void setSelectedIndex(int index) {
		if (index == 0) {
			if (buttonLeft != null) {
				buttonRight.setSelected(false);
				buttonLeft.setSelected(true);
				buttonAgo = buttonLeft;
			}
		} else if (index == 1) {
			if (buttonRight != null) {
				buttonLeft.setSelected(false);
				buttonRight.setSelected(true);
				buttonAgo = buttonRight;
			}
		}
	}

	public interface onSwitchClickListenner {
		/**
		 * 一般tag以0为左，tag以1为右
		 * @param index 选择按钮的tag
		 */
		void onSwitchClick(int index);
	}

	private onSwitchClickListenner mSwitchClickListenner;

	public onSwitchClickListenner getSwitchClickListenner() {
		return mSwitchClickListenner;
	}

	public void setSwitchClickListenner(
			onSwitchClickListenner mSwitchClickListenner) {
		this.mSwitchClickListenner = mSwitchClickListenner;
	}

}
