/*
 * Shows one SwitchButton as the whole screen, labelled from two string resources, and toasts the
 * position the button reports on each switch click.
 */
package com.renrenix.sns.a;

import android.os.Bundle;

import com.renrenix.sns.R;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.SwitchButton;

public class Test extends BaseActivity implements
		SwitchButton.onSwitchClickListenner {

	private SwitchButton mSwitchButton;

	/**
	 * Left and right labels, in that order.
	 */
	private int[] res = new int[] { R.string.SwitchButton_Left,
			R.string.SwitchButton_Right };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwitchButton = new SwitchButton(this);
		mSwitchButton.setSwitchClickListenner(this);
		mSwitchButton.setText(res);
		setContentView(mSwitchButton);
	}

	@Override
	public void onSwitchClick(int position) {
		ViewUtil.toast(appContext, position + "");
	}

}
