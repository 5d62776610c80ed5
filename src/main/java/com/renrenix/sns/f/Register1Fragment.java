/*
 * Runs the first registration step, where the user types a phone number and a verification code,
 * asks for a code with a button and submits both with an action-bar item. The fragment only reads
 * and checks its input. Every request and every screen change goes to the host activity, cast to
 * LoginRegisterHandler. Server replies come back through onMessageReceived under GET_VERI or
 * SUBMIT_VERI. A SUBMIT_VERI reply with status 200 forwards the server's ticket with the phone
 * number. The agreement checkbox is mirrored in isaccessOrder, which gates submission.
 * onCreateView must run first, since it sets rootView and registerHandler, which every handler
 * uses.
 */
package com.renrenix.sns.f;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.Guide4Activity;
import com.renrenix.sns.a.WebViewActivity;
import com.renrenix.sns.b.TicketBean;
import com.renrenix.sns.h.Message;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.LoginRegisterHandler;
import com.renrenix.sns.u.StringUtils;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.CustomToast;

/**
 * 注册登陆页面
 */

public class Register1Fragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Box ID for the reply to a code request; onMessageReceived only shows that reply's message as
	 * a toast.
	 */
	public static final int GET_VERI = 1;
	/**
	 * Box ID for the code-check reply; a status 200 reply carries a TicketBean whose ticket is
	 * forwarded.
	 */
	public static final int SUBMIT_VERI = 2;

	private View rootView;
	private ImageView ivback;
	private EditText etphoneNumber;
	private EditText etverification;
	private Button btngetVerificaton;
	private ImageView ivsubmit;
	private CheckBox cbaccessOrder;
	private TextView tvOrderLink;
	private ActionBar mActionBar;
	/**
	 * Starts true, so submission is allowed until onCheckedChanged reports the box unchecked.
	 */
	private boolean isaccessOrder=true;
	/**
	 * Static, so it is shared by all instances; when non-null, the left action item opens
	 * Guide4Activity instead of going back to the login fragment.
	 */
	public  static Context src_context=null;

	LoginRegisterHandler registerHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.login_register1_fragment, null);
		// The host activity must implement LoginRegisterHandler, or this cast throws
		// ClassCastException.
		registerHandler=(LoginRegisterHandler) getActivity();
		initView();
		return rootView;
	}

	private void initView() {
		mActionBar = getSupportActionBar();
		mActionBar.setTitle(R.string.login_register_register_text);
		// Builds a white 50x30 dp text button (dip2px converts dp to pixels) and places it in the
		// right action-bar container; its clicks arrive in onActionItemSelected as
		// frame_actionbar_right_container.
		TextView registTv = new TextView(getActivity());
		registTv.setBackgroundResource(R.drawable.btn_login);
		registTv.setGravity(Gravity.CENTER);
		registTv.setLayoutParams(new FrameLayout.LayoutParams(ViewUtil.dip2px(getActivity(), 50),
				ViewUtil.dip2px(getActivity(), 30)));
		registTv.setPadding(5, 2, 5, 2);
		registTv.setText("提交");
		registTv.setTextColor(Color.WHITE);
		mActionBar.setActionItemInternal1(R.id.frame_actionbar_right_container, registTv,
				2, true);	
		mActionBar.setOnActionItemClickListener(this);
		
		etphoneNumber = (EditText) rootView
				.findViewById(R.id.register_phonenumber_input);
		etverification = (EditText) rootView
				.findViewById(R.id.register_verification_input);
		btngetVerificaton = (Button) rootView
				.findViewById(R.id.register_verification_get);
		btngetVerificaton.setOnClickListener(this);
		cbaccessOrder=(CheckBox) rootView.findViewById(R.id.rigister_access_order);
		cbaccessOrder.setOnCheckedChangeListener(this);
		tvOrderLink=(TextView) rootView.findViewById(R.id.register_order_link);
		tvOrderLink.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Only the code button and the agreement link register this listener.
		switch (v.getId()) {
		case R.id.register_verification_get:
			getVerification();
			break;
		case R.id.register_order_link:
			startActivity(new Intent(getActivity(),WebViewActivity.class));
		default:
			break;

		}
	}
	
	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		switch (itemId) {
		case R.id.frame_actionbar_left_container:
			// Chooses the back target: the guide screen when src_context is set, otherwise the
			// login fragment.
			if(src_context!=null){
				startActivity(new Intent(getActivity(),Guide4Activity.class));
			}else{
				registerHandler.goToLoginFragment(true,false);
				// Removes the submit item so it does not stay on the action bar after leaving this
				// screen.
				mActionBar.removeActionItem(R.id.frame_actionbar_right_container);
			}
			
			break;
		case R.id.frame_actionbar_right_container:
			gotoRegisterCommit();
			break;

		}
	}

	private void getVerification() {

		String phonenumber = StringUtils.valueOf(etphoneNumber.getText()
				.toString());

		// Only an empty phone number is rejected; there is no format check, so any non-empty text
		// is sent.
		if (phonenumber.equals(""))
			ViewUtil.toast(getActivity(), R.string.is_null_username, 0);
		else
			registerHandler.goToRegisterValidate(phonenumber);
	}

	// 执行验证手机号
	private void gotoRegisterCommit() {
		// The agreement check comes first; when it is unchecked, neither field is checked and only
		// the protocol toast is shown.
		if (isaccessOrder){
			String phoneNumber = StringUtils.valueOf(etphoneNumber.getText()
					.toString());
			String ticketcode=StringUtils.valueOf(etverification.getText().toString());
			
			if(phoneNumber.equals("")){
				ViewUtil.toast(getActivity(), R.string.is_null_username,0);
				return;
			}
			else if(ticketcode.equals("")){
				ViewUtil.toast(getActivity(), R.string.is_null_verification,0);
				return;
			}
			else{
				registerHandler.goToRegisterPerfect(phoneNumber,ticketcode);
			}
		}else{
			// Uses appContext rather than getActivity() for this toast.
			ViewUtil.toast(appContext, R.string.access_protocol_, 0);
		}
	}

	
	// 执行验证手机号
	private void gotoRegisterFragment2(String ticket) {
		// Reads both fields again when the reply arrives, so edits made while the request was
		// pending are what get sent; the code field is checked here but only the server ticket is
		// forwarded.
		String phoneNumber = StringUtils.valueOf(etphoneNumber.getText()
				.toString());
		String ticketcode=StringUtils.valueOf(etverification.getText().toString());
		
		if(phoneNumber.equals("")){
			ViewUtil.toast(getActivity(), R.string.is_null_username,0);
			return;
		}
		else if(ticketcode.equals("")){
			ViewUtil.toast(getActivity(), R.string.is_null_verification,0);
			return;
		}
		else{
			registerHandler.goToRegisterCommitFragment(phoneNumber,ticket);
		}
	}
	
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps isaccessOrder equal to the checkbox state.
		if (isChecked) {
			isaccessOrder=true;
		} else {
			isaccessOrder=false;
		}
	}
	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		switch (boxID) {
		case GET_VERI:
			// Both cases expect a Serializable Response stored under "mResponse".
			Response<?> response = (Response<?>) letter
					.getSerializable("mResponse");
			
			Message msg = response.message;
			
			CustomToast.showToast(getActivity(), msg.getMsg(), 0);
			break;

		case SUBMIT_VERI:
			Response<TicketBean> ticketResponse = (Response<TicketBean>) letter
					.getSerializable("mResponse");

			TicketBean ticketBean = ticketResponse.data;
			
			// The server message is shown whatever the status; only status 200 moves on to the
			// next step.
			ViewUtil.toast(getActivity(), ticketResponse.message.getMsg(), 0);
			if(ticketResponse.status==200){
				gotoRegisterFragment2(ticketBean.getTicket());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
