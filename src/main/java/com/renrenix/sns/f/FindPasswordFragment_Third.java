/*
 * Lets the user set a new password as the last step of password recovery. The ticket and phone
 * number from the earlier step arrive as fragment arguments. Submit checks the two fields locally
 * and hands everything to the host LoginRegisterHandler. The server's reply later arrives in
 * onMessageReceived under NT_START. A status of 200 moves on to the success page, and the server
 * message is toasted either way.
 */
package com.renrenix.sns.f;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrenix.sns.R;
import com.renrenix.sns.b.LoginBean;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.LoginRegisterHandler;
import com.renrenix.sns.u.VerifyUtil;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

/**
 * 密码设置页面
 */
public class FindPasswordFragment_Third extends BaseFragment implements View.OnClickListener{
	private LoginRegisterHandler mHandler;
	private Response<LoginBean> mResponse;
	private String ticket;
	private String phoneNumber;
	private ActionBar mActionBar;
	private EditText newPassword;
	private EditText confirmPassword;
	private String Password;
	public static final int NT_START = 100000;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, so the fragment has to be created with a Bundle
		// holding "ticket" and "phoneNumber".
		ticket = getArguments().getString("ticket");
		phoneNumber = getArguments().getString("phoneNumber");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.create_new_password_fragment, container, false);
		view.findViewById(R.id.createNewpassword_layout_submit).setOnClickListener(this);
		newPassword = (EditText) view.findViewById(R.id.createNewpassword_username);
		confirmPassword = (EditText) view.findViewById(R.id.createNewpassword_password);
		mActionBar = getSupportActionBar();
		mActionBar.setTitle("验证");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host activity must implement LoginRegisterHandler, or this cast throws. mHandler is
		// only set from onResume on.
		mHandler = (LoginRegisterHandler) getActivity();
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		mResponse = (Response<LoginBean>) letter.getSerializable("mResponse");
		switch (boxID) {
		case NT_START:
			// The toast below runs for every status, so a failed reset shows the server's message
			// without navigating.
			if(mResponse.status == 200){mHandler.goToFindPasswordSuccess(true);}
			ViewUtil.toast(appContext, mResponse.message.getMsg());
			break;
		}
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		super.onActionItemSelected(actionBar, itemView, itemId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createNewpassword_layout_submit:
			Validate();
			break;
		}
	}
	
	/**
	 * Reads both fields and checks them. Only when both checks pass does it call the handler,
	 * passing this class's name with the confirm-field text, ticket and phone number.
	 */
	void Validate(){
		Password = confirmPassword.getText().toString();
		String pas = newPassword.getText().toString().trim();
		
		// The length bounds are inclusive on the trimmed new password. "abc12" (5 characters)
		// shows the hint, while 6 to 18 characters pass.
		if(pas.length()<6 || pas.length()>18){
			ViewUtil.toast(getActivity(), R.string.createNewpassword_hint);
		}else if(VerifyUtil.verifyEquals(getActivity(), newPassword, confirmPassword, "两次密码不一致")){
			mHandler.findPasswordValidateCreateNewPassword(true, getClass().getName(), Password, ticket, phoneNumber);
		}
	}
}
