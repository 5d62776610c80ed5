/*
 * Hosts the login, registration and password-reset flows as fragments swapped into
 * R.id.frg_replace. The fragments call back through LoginRegisterHandler. Navigation methods
 * create each fragment once, reuse it and pass data through its arguments, while action methods
 * queue StartManager tasks on appContext. Registration runs request code, submit code, then commit
 * profile; password reset runs request code, confirm code, then set a new password. loginSucceed
 * stores the session in preferences and routes either to the subscription list or to the home
 * screen.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.renrenix.sns.R;
import com.renrenix.sns.f.DingYueListFragment;
import com.renrenix.sns.f.FindPasswordFragment_First;
import com.renrenix.sns.f.FindPasswordFragment_Second;
import com.renrenix.sns.f.FindPasswordFragment_Success;
import com.renrenix.sns.f.FindPasswordFragment_Third;
import com.renrenix.sns.f.LoginFragment;
import com.renrenix.sns.f.Register1Fragment;
import com.renrenix.sns.f.Register2Fragment;
import com.renrenix.sns.i.LoginRegisterHandler;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.extra.Push;
import com.renrenix.sns.o.extra.Umeng;
import com.renrenix.sns.u.Md5;
import com.renrenix.sns.u.TaskManagerUtil;
import com.renrenix.sns.v.ActionBar;

public class LoginRegisterActivity extends MoreFragmentActivity implements
		LoginRegisterHandler {
	private ActionBar actionbar;
	private DingYueListFragment dingYueListFragment;
	private SharedPreferences.Editor mEditor;
	// 使用getIntent方法传值，判断用户是登录还是要注册
	private int action;
	private android.content.Context srcClass;

	private Fragment loginFragment;
	private Fragment register1Fragment;
	private Fragment register2Fragment;
	private Fragment findPasswordMain;
	private Fragment findPasswordSecond;
	private Fragment findPasswordThird;
	private Fragment findPasswordSuccess;

	/**
	 * An action of 1 opens login; any other value opens registration step 1.
	 */
	public static Intent getIntent(Context context, int action) {
		Intent mIntent = new Intent(context, LoginRegisterActivity.class);
		mIntent.putExtra("action", action);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Push and Umeng are set up here as well as in HomeActivity, and the Umeng channel is
		// saved under the same channelid key.
		Push push = new Push(LoginRegisterActivity.this, appContext);
		push.init();
		String channel = Umeng.initUmeng();
		appContext.getPreferenceEditor().putString("channelid", channel).commit();
		actionbar = getSupportActionBar();
		actionbar.removeActionItem(R.id.frame_actionbar_right_container);
		actionbar.setTitle(R.string.welcome);
		// A missing extra defaults to 1, which means login.
		action = getIntent().getIntExtra("action", 1);// 如果是登录加载登录页面，否则加载注册页面
		if (action == 1)
			goToLoginFragment(true, true);
		else
			goToRegister1Fragment(true);
	}

	/**
	 * 菜单按钮选中后触发事件
	 */
	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		switch (itemId) {
		case R.id.frame_actionbar_left_container:
			// Closes whatever activity appContext reports as current, rather than calling finish
			// on this one.
			appContext.getCurrentActivity().finish();
			break;
		case R.id.frame_actionbar_right_container:// 右边菜单选中后的响应事件
			//进入注册页面
			goToRegister1Fragment(true);
			break;
		}
		// The base handler still runs after either case.
		super.onActionItemSelected(actionBar, itemView, itemId);
	}

	/**
	 * 跳转到登录界面
	 */
	@Override
	public void goToLoginFragment(boolean anim, boolean index) {
		if (loginFragment == null) {
			loginFragment = new LoginFragment();	
		}
		// A new Bundle with a fixed phoneNumber is set on every call, replacing any arguments the
		// reused fragment had.
		Bundle args=new Bundle();
		args.putString("phoneNumber", "10000000000");
		loginFragment.setArguments(args);
		// index picks the slide direction: true slides in from the right through
		// doShowBeginFragment, false slides in from the left through doShowEndFragment.
		if(index)
			doShowBeginFragment(loginFragment);
		else
			doShowEndFragment(loginFragment);
	}

	/**
	 * 提交用户输入的登录信息
	 * @param phoneNumber 手机号
	 * @param password 密码
	 */
	@Override
	public void goToLoginAction(int act, String phoneNumber, String password) {
		// The password is hashed with Md5 before it is queued; String.valueOf first turns a null
		// password into the text null.
		appContext.execute(new StartManager.LoginAction(phoneNumber, Md5.Encipher(String
				.valueOf(password))));
	}
	
	/**
	 * 跳转到注册界面
	 */
	@Override
	public void goToRegister1Fragment(boolean anim) {
		if (register1Fragment == null) {
				register1Fragment = new Register1Fragment();
		}
		// Shown with the right-to-left slide under tag list, replacing the current fragment.
		doShowBeginFragment(register1Fragment);
	}
	
	/**
	 * 1.提交用户输入的手机号，获取验证码
	 */
	@Override
	public void goToRegisterValidate(String phoneNumber) {
		appContext.execute(new StartManager.GetVerification(phoneNumber));
	}

	/**
	 * 2.提交用户输入的验证码
	 */
	@Override
	public void goToRegisterPerfect(String phoneNumber, String ticketCode) {
		// Phone number and code are sent together to get a register ticket;
		// goToRegisterCommitFragment later passes that ticket to Register2Fragment.
		appContext.execute(new StartManager.GetRegisterTicket(phoneNumber, ticketCode));
	}

	/**
	 * 3.提交注册信息
	 */
	@Override
	public void goToRegisterCommit(String password, String phoneNumber,
			String ticket, String nickname) {
		appContext.execute(new StartManager.Register(password, phoneNumber, ticket, nickname));
	}

	/**
	 * 跳转订阅列表界面
	 */
	@Override
	public void goToDingYueFragment(boolean anim) {
		if (dingYueListFragment == null) {
			// Created once with arguments 0, 0, 1 and true, and shown with doShowAddFragment, so
			// it goes on the back stack and back returns to the previous fragment.
			dingYueListFragment = DingYueListFragment.newInstance(0, 0, 1, true);
		}
		doShowAddFragment(dingYueListFragment);
	}
	
	/**
	 * 登录成功后调用的方法
	 */
	@Override
	public void loginSucceed(String username, String password, int uId,
			String toKen, boolean isRegister) {

		// Writes username, uId and token, removes any stored password and sets isLogin; commit
		// writes synchronously before the routing below.
		mEditor = appContext.getPreferenceEditor();
		mEditor.putString("username", username);
		mEditor.remove("password");// 不在本地保存密码
		mEditor.putInt("uId", uId);
		mEditor.putString("toKen", toKen);
		mEditor.putBoolean("isLogin", true);
		mEditor.commit();
		appContext.execute(new StartManager.BindUmeng());
		// A fresh registration closes the current activity and opens the subscription list with
		// arguments 0, 0, 3 and true.
		if (isRegister) {
			appContext.getCurrentActivity().finish();
			Intent intent = DingYueListActivity.getIntent(
					getApplicationContext(), 0, 0, 3, isRegister);
			startActivity(intent);
		} else {
			// A plain login starts a new HomeActivity only when none exists in the task, and
			// clears all activities first; otherwise only this activity finishes and the existing
			// home screen stays.
			if (!TaskManagerUtil.isExsit(getApplicationContext(),
					HomeActivity.class.getName())) {
				appContext.finishAllActivity();
				startActivity(new Intent(getApplicationContext(),
						HomeActivity.class));
			} else {
				finish();
			}
		}
	}

	/**
	 * 4.用户输入完验证码后，跳转到完善个人资料Fragment
	 */
	@Override
	public void goToRegisterCommitFragment(String phoneNumber, String ticket) {
		if (register2Fragment == null) {
			register2Fragment = new Register2Fragment();
		}
		// The key here is the lower-case phonenumber, while the other screens use phoneNumber.
		Bundle args=new Bundle();
		args.putString("phonenumber", phoneNumber);
		args.putString("ticket", ticket);
		register2Fragment.setArguments(args);		
		// Replaced with no animation, no tag and no back stack entry.
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.frg_replace, register2Fragment)
		.commit();
	}
	
	/**
	 * 重置密码(1/3)
	 */
	@Override
	public void goToFindPasswordFragment(boolean anim) {
		if (findPasswordMain == null) {
			findPasswordMain = new FindPasswordFragment_First();
		}
		FragmentTransaction tran = getSupportFragmentManager()
				.beginTransaction();
		// Slides in only when anim is true.
		if (anim)
			tran.setCustomAnimations(R.anim.push_in_right_to_left,
					R.anim.push_out_right_to_left);
		tran.replace(R.id.frg_replace, findPasswordMain).commit();
	}
	
	/**
	 * 重置密码：得到手机验证码
	 */
	@Override
	public void findPasswordValidatePhoneNumber(String phoneNumber) {
		// The one-argument version requests a reset code; the two-argument version below confirms
		// it.
		appContext.execute(new StartManager.FindPasswordGetVerification(phoneNumber));
	}
	
	/**
	 * 转向FindPasswordFragment_Second 重置密码fragment(二)
	 */
	@Override
	public void goToFindPasswordFragmentValidateTicketCode(boolean anim,
			String phoneNumber) {
		if (findPasswordSecond == null) {
			findPasswordSecond = new FindPasswordFragment_Second();
		}
		Bundle args=new Bundle();
		args.putString("phoneNumber", phoneNumber);
		findPasswordSecond.setArguments(args);
		// Replaced with no animation and no back stack entry.
		getSupportFragmentManager().beginTransaction().
		replace(R.id.frg_replace, findPasswordSecond).commit();
	}
	
	/**
	 * 重置密码：确认验证码
	 */
	@Override
	public void findPasswordValidatePhoneNumber(String phoneNumber, String ticket) {
		appContext.execute(new StartManager.FindPasswordTicket(phoneNumber, ticket));
	}
	
	/**
	 * 转向FindPasswordFragment_Third 重置密码fragment(三)
	 */
	@Override
	public void goToFindPasswordFragmentCreateNewPassword(boolean anim,String phoneNumber, String ticket) {
		if (findPasswordThird == null) {
			findPasswordThird = new FindPasswordFragment_Third();
		}
		Bundle args = new Bundle();
		args.putString("phoneNumber", phoneNumber);
		args.putString("ticket", ticket);
		findPasswordThird.setArguments(args);
		getSupportFragmentManager().beginTransaction().
		replace(R.id.frg_replace, findPasswordThird).commit();
	}
	
	/**
	 * 重置密码：提交新密码
	 */
	@Override
	public void findPasswordValidateCreateNewPassword(boolean anim, String destClassName, String newPassword, String ticket, String phoneNumber) {
		// Only the new password is hashed; the task takes ticket before phoneNumber, the reverse
		// of this method's parameter order.
		appContext.execute(new StartManager.FindPasswordCreateNewPassword(destClassName, ticket, Md5.Encipher(newPassword), phoneNumber));
	}
	
	/**
	 * 重置密码(最终成功的界面)
	 */
	@Override
	public void goToFindPasswordSuccess(boolean anim) {
		if (findPasswordSuccess == null) {
			findPasswordSuccess = new FindPasswordFragment_Success();
		}
		// Shown with the right-to-left slide.
		doShowBeginFragment(findPasswordSuccess);
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the current activity; every key returns false and super is never called, so
		// other keys get no default handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			appContext.getCurrentActivity().finish();
		}
		return false;
	}
}
