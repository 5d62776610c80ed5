/*
 * Shows the screen reached after a password reset succeeds and sends the user back to login. When
 * the fragment is created, it builds a "submit" text button and places it in the action bar's
 * right container. The host activity is taken as the LoginRegisterHandler in onResume. Tapping
 * that button, or either action-bar container, removes the added button and opens the login
 * fragment through the handler.
 */
package com.renrenix.sns.f;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.i.LoginRegisterHandler;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

/**
 * 重置密码成功页面
 * @ClassName: FindPasswordFragment_Success 
 */
public class FindPasswordFragment_Success extends BaseFragment implements View.OnClickListener{
	private ActionBar maActionBar;
	private View view;
	private LoginRegisterHandler mHandler;
	private TextView mTextView;
	private FrameLayout.LayoutParams mLayoutParams;
	private int spacing;
	public static final int NT_START = 100000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// spacing is 5dp converted to pixels. It sets the vertical margins and, scaled, the button
		// padding.
		spacing = ViewUtil.dip2px(getActivity(), 5);
		mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.topMargin = spacing;
		mLayoutParams.bottomMargin = spacing;
		mTextView = new TextView(getActivity());
		mTextView.setGravity(Gravity.CENTER);
		// Horizontal padding is three times spacing and vertical padding is half of it. Integer
		// division applies, so a spacing of 7px gives 21px sides and 3px top and bottom.
		mTextView.setPadding(3*spacing, spacing/2, 3*spacing, spacing/2);
		mTextView.setLayoutParams(mLayoutParams);
		mTextView.setOnClickListener(this);
		// The reSend id is what onClick matches to recognise this button.
		mTextView.setId(R.id.reSend);
		mTextView.setText(R.string.login_submit);
		mTextView.setBackgroundResource(R.drawable.btn_login);
		mTextView.setTextColor(getResources().getColor(R.color.white));
		maActionBar = getSupportActionBar();
		maActionBar.setActionItemInternal1(R.id.frame_actionbar_right_container, mTextView, 2, true);
		setOnActionItemSelectListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.resettingsuccess_fragment, container, false);
		maActionBar = getSupportActionBar();
		maActionBar.setTitle("重置密码成功");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mHandler = (LoginRegisterHandler) getActivity();
		
	}
	

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		// Both branches do the same thing, so the right and left containers lead to the same exit.
		if(itemId == R.id.frame_actionbar_right_container){
			// The button was added to the action bar by this fragment, so it is removed before
			// switching. Otherwise it would stay on the action bar over the login screen.
			maActionBar.removeActionItem(R.id.frame_actionbar_right_container);
			mHandler.goToLoginFragment(true, false);
		}else if(itemId == R.id.frame_actionbar_left_container){
			maActionBar.removeActionItem(R.id.frame_actionbar_right_container);
			mHandler.goToLoginFragment(true, false);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.reSend){
			maActionBar.removeActionItem(R.id.frame_actionbar_right_container);
			mHandler.goToLoginFragment(true, false);
		}
	}
}
