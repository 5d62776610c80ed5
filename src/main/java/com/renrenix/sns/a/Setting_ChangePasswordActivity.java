/*
 * Checks the old password, the new password and its repeat on the device, then sends the old and
 * new ones as MD5 strings in a StartManager.ChangePassword request. The reply arrives in
 * onMessageReceived under NT_CHANGE_PASSWORD. On status 200 this screen closes and the login
 * screen opens, so the user signs in again with the new password. A missing reply or code 500
 * shows a network failure toast instead.
 */
package com.renrenix.sns.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrenix.sns.R;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.Md5;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

public class Setting_ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_change_password);
		initView();
	}
	/**View*/
	private EditText oldEdit,newEdit,newEditAlgin;
	/**初始化View*/
	private void initView(){
		oldEdit=(EditText) findViewById(R.id.changePassword_ald_password);
		newEdit=(EditText) findViewById(R.id.changePassword_new_password);
		newEditAlgin=(EditText) findViewById(R.id.changePassword_new_password_algin);
		findViewById(R.id.changePassword_new_password_submit).setOnClickListener(this);
		getSupportActionBar().setActionItem(R.id.frame_actionbar_title_container,R.string.title_change_password, ActionBar.TYPE_TEXT);
	}
	
	/**Var*/
	private String password;
	/**
	 * Box ID that onMessageReceived matches for the change-password reply.
	 */
	public static final int NT_CHANGE_PASSWORD=20014;
	/**restart Application*/
	private void restartApplication() {  
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());  
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        startActivity(intent);  
	}
	
	/**verify password*/
	private void submitPassword(){
		// Checks run in order and stop at the first failure: old empty, new empty, repeat empty
		// (with the same message as new empty), length, then match. Both new entries must be 6 to
		// 18 characters, so 5 or 19 shows the hint text.
		String oldPassword=oldEdit.getText().toString(),newPassword=newEdit.getText().toString(),againPassword=newEditAlgin.getText().toString();
		if(oldPassword==null||oldPassword.equals("")){
			ViewUtil.toast(getApplicationContext(),R.string.msg_password_empty_old);
		}else if(newPassword==null||newPassword.equals("")){
			ViewUtil.toast(getApplicationContext(),R.string.msg_password_empty_new);
		}else if(againPassword==null||againPassword.equals("")){
			ViewUtil.toast(getApplicationContext(),R.string.msg_password_empty_new);
		}else if(newPassword.length()>18||againPassword.length()>18||newPassword.length()<6||againPassword.length()<6){
			ViewUtil.toast(getApplicationContext(),R.string.createNewpassword_hint);
		}else if(!againPassword.equals(newPassword)){
			ViewUtil.toast(getApplicationContext(),R.string.msg_password_new_not_Equals);
		}else {
			// Trimming happens only here, so the length and equality checks above count any
			// surrounding spaces.
			appContext.execute(new StartManager.ChangePassword(this.getClass().getName(), 1,null, Md5.Encipher(oldPassword.trim()), Md5.Encipher(newPassword.trim())));
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.changePassword_new_password_submit:
			submitPassword();
		break;
		}
	}
	
	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		switch (boxID) {
		case NT_CHANGE_PASSWORD:
			Response<?> mResponse=(Response<?>) letter.getSerializable("mResponse");
			if(mResponse!=null&&mResponse.code!=500){
				int status=mResponse.status;
				// The server's text is shown for every non-500 reply, success or not; only 200
				// moves on to login.
				ViewUtil.toast(getApplicationContext(), mResponse.message.getMsg());
				if(status==200){
					finish();
					startActivity(LoginRegisterActivity.getIntent(getApplicationContext(), 1));
				}
			}else
				ViewUtil.toast(getApplicationContext(),"网络访问失败");
			break;
		}
	}

}
