/*
 * First step of password recovery: the submit button checks the entered phone number and passes it
 * to the host activity's LoginRegisterHandler. A NT_START message with status 200 moves to the
 * ticket code step with that number, and the reply text is toasted whether or not the request
 * succeeded. The left action item returns to the login screen.
 */
package com.renrenix.sns.f;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrenix.sns.R;
import com.renrenix.sns.b.LoginBean;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.LoginRegisterHandler;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

public class FindPasswordFragment_First extends BaseFragment implements OnClickListener {
	/**
	 * Box id checked in onMessageReceived for the reply.
	 */
	public static final int NT_START = 100000;
	
	private View view;
	private LoginRegisterHandler mHandler;
	private Response<LoginBean> mResponse;
	private ActionBar mActionBar;
	private EditText userNameEditText;
	private String phoneNumber;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.findpassword_fragment_main, container, false);
		view.findViewById(R.id.findPasswoed_layout_submit).setOnClickListener(this);
		userNameEditText = (EditText) view.findViewById(R.id.findPasswoed_username);
		mActionBar=getSupportActionBar();
		mActionBar.setOnActionItemClickListener(this);
		mActionBar.setTitle(R.string.findPassword_);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host activity must implement LoginRegisterHandler; it is fetched again on each
		// resume.
		mHandler = (LoginRegisterHandler) getActivity();
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		mResponse = (Response<LoginBean>) letter.getSerializable("mResponse");
		switch (boxID) {
		case NT_START:
			// phoneNumber was stored by Validate, so the next step gets the number that was
			// submitted.
			if (mResponse.status == 200) {
				mHandler.goToFindPasswordFragmentValidateTicketCode(true, phoneNumber);
			}
			ViewUtil.toast(appContext, mResponse.message.getMsg());
			break;
		default:
			break;
		}
	}
	
	public void onActionItemSelected(ActionBar actionBar, View itemView,int itemId)
	{
		switch (itemId) {
		case R.id.frame_actionbar_left_container:
			mHandler.goToLoginFragment(true, false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findPasswoed_layout_submit:
			Validate();
			break;

		default:
			break;
		}
	}

	void Validate() {
		phoneNumber = userNameEditText.getText().toString();
		// Blank or whitespace-only input only shows a toast; otherwise the untrimmed text is sent.
		if (phoneNumber.trim().equals("")) {
			ViewUtil.toast(appContext, R.string.is_null_username);
		} else if (phoneNumber.trim().equals("")) {
			ViewUtil.toast(appContext, R.string.is_null_password);
		} else {
			mHandler.findPasswordValidatePhoneNumber(phoneNumber);
		}
	}
}
