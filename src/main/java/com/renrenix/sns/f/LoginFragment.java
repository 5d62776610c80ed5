/*
 * Handles the login screen: it takes a username and password, pre-fills them from preferences, and
 * starts login through the host LoginRegisterHandler. onResume reads the fields and, if the
 * "isLogin" preference is set, fills them with the saved "username" and "password". Submit checks
 * that neither field is blank and asks the handler to log in. The reply under NT_START reports
 * success back to the handler with the values captured at submit time. The forget and register
 * buttons hand off to the recovery and registration flows, and the left action-bar item closes the
 * current activity.
 */
package com.renrenix.sns.f;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrenix.sns.R;
import com.renrenix.sns.b.LoginBean;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.LoginRegisterHandler;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

public class LoginFragment extends BaseFragment implements View.OnClickListener{
	private ActionBar mActionBar;
	private LoginRegisterHandler mHandler;
	private SharedPreferences mSharedPreferences;
	private EditText userNameEditText;
	private EditText passwordEditText;
	private Response<LoginBean> mResponse;
	private String userNameString;
	private String passwordString;
	public static final int NT_START = 100000;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_fragment, container, false);
		view.findViewById(R.id.login_layout_submit).setOnClickListener(this);
		view.findViewById(R.id.login_layout_forget).setOnClickListener(this);
		view.findViewById(R.id.login_layout_register).setOnClickListener(this);
		
		mActionBar = this.getSupportActionBar();
		mActionBar.setOnActionItemClickListener(this);
		mActionBar.setTitle(R.string.welcome);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The handler and field references are set here rather than in onCreateView, so clicks
		// rely on onResume having already run.
		mHandler = (LoginRegisterHandler) getActivity();
		mSharedPreferences = appContext.getPreference();
		userNameEditText = (EditText)view.findViewById(R.id.login_username);
		passwordEditText = (EditText)view.findViewById(R.id.login_password);
		if(mSharedPreferences.getBoolean("isLogin", false)){
			userNameEditText.setText(mSharedPreferences.getString("username", ""));
			passwordEditText.setText(mSharedPreferences.getString("password", ""));
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		mResponse = (Response<LoginBean>) letter.getSerializable("mResponse");
		switch (boxID) {
		case NT_START:
			// userNameString and passwordString are the values from the last Validate call, not
			// the current field text. The uid and token come from the response data.
			if(mResponse.status == 200){mHandler.loginSucceed(userNameString, passwordString,mResponse.data.getUid(),mResponse.data.getTokenkey(), false);}
			// The server message is toasted for every status, including success.
			ViewUtil.toast(appContext, mResponse.message.getMsg());
			break;
		}
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		switch(itemId){
		case R.id.frame_actionbar_left_container:
			// This finishes the whole current activity, not just this fragment.
			appContext.getCurrentActivity().finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_layout_submit:
			Validate();
			break;
		case R.id.login_layout_forget:
			mHandler.goToFindPasswordFragment(true);
			break;
		case R.id.login_layout_register:
			mHandler.goToRegister1Fragment(true);
			break;
		}
	}
	
	void Validate(){
		userNameString = userNameEditText.getText().toString();
		passwordString = passwordEditText.getText().toString();
		
		// Blank checks use trimmed text, but the untrimmed strings are what get sent, so " bob "
		// is passed with its spaces. A username of only spaces is rejected with the username
		// message before the password is checked.
		if(userNameString.trim().equals("")){ViewUtil.toast(appContext, R.string.is_null_username);}
		else if(passwordString.trim().equals("")){ViewUtil.toast(appContext, R.string.is_null_password);}
		else{mHandler.goToLoginAction(1, userNameString, passwordString);}
	}
}
