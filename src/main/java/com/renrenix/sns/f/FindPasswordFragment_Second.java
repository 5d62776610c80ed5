/*
 * Second step of password recovery: the user enters the ticket code for the phone number passed in
 * the phoneNumber argument. A resend button in the action bar runs a 120-second countdown on a
 * background thread, which posts updates to mHandlerUpdateTime. The shared isRun flag keeps resend
 * disabled until the countdown ends. Submit sends the number and code to the host's
 * LoginRegisterHandler, and a NT_START reply with status 200 moves to the new-password step with
 * the ticket from the reply.
 */
package com.renrenix.sns.f;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.b.TicketBean;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.LoginRegisterHandler;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

public class FindPasswordFragment_Second extends BaseFragment implements OnClickListener {
	public static final int NT_START = 100000;
	
	private View view;
	private LoginRegisterHandler mHandler;
	private Response<TicketBean> mResponse;
	private ActionBar mActionBar;
	private EditText ticketEditText;
	private String phoneNumber;
	private String ticket;
	private LayoutParams mLayoutParams;
	private int spacing;
	private TextView mTextView;
	/**
	 * Seconds left in the countdown, 60*2 = 120; shared by the countdown thread and the handler.
	 */
	private int recLen = 60*2;
	/**
	 * True while counting down; resend taps are ignored until it is false.
	 */
	private boolean isRun=true;
	/**
	 * Created without a Looper argument, so its messages run on the creating thread's looper, not
	 * on the countdown thread.
	 */
	private Handler mHandlerUpdateTime=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// what 1 shows the remaining seconds on a grey button; what 2 restores the normal
			// button and re-enables resend.
			if(msg.what==1)
			{
				mTextView.setBackgroundResource(R.drawable.btn_login_grey);
				mTextView.setText("重新发送 "+recLen);
				isRun=true;
			}else if(msg.what==2)
			{
				mTextView.setBackgroundResource(R.drawable.btn_login);
				mTextView.setText("重新发送");
				isRun=false;
			}
		}
	};
	
	private Runnable mRunnable=new Runnable() {
		public void run() {
			while(recLen>=0)
			{
				// Starting from 120, the loop shows 120 down to 1, one per second, then resets
				// recLen to 120 and re-enables resend.
				if(recLen==0)
				{
					recLen=60*2;
					mHandlerUpdateTime.sendEmptyMessage(2);
					break;
				}
				try {
					mHandlerUpdateTime.sendEmptyMessage(1);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				recLen--;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneNumber=getArguments().getString("phoneNumber");
		setOnActionItemSelectListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		spacing = ViewUtil.dip2px(getActivity(), 5);
		view = inflater.inflate(R.layout.findpassword_fragment_second, container, false);
		view.findViewById(R.id.findPasswoed_layout_submit_second).setOnClickListener(this);
		ticketEditText = (EditText) view.findViewById(R.id.findPasswoed_phoneNumber_second);
		mActionBar=getSupportActionBar();
		mActionBar.setTitle("输入验证码");
		mLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.topMargin = spacing;
		mLayoutParams.bottomMargin = spacing;
		mTextView=new TextView(getActivity());
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(spacing, spacing / 2, spacing, spacing / 2);
		mTextView.setLayoutParams(mLayoutParams);
		mTextView.setOnClickListener(this);
		mTextView.setId(R.id.reSend);
		mTextView.setBackgroundResource(R.drawable.btn_login_grey);
		mTextView.setTextColor(getResources().getColor(R.color.white));
		mActionBar.setActionItemInternal1(R.id.frame_actionbar_right_container,mTextView,2,true);
		// Starts the first countdown; isRun is already true, so resend stays disabled until the
		// countdown ends.
		new Thread(mRunnable).start();
		return view;
	}

	@Override 
	public void onResume() {
		super.onResume();
		mHandler = (LoginRegisterHandler) getActivity();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		mResponse = (Response<TicketBean>) letter.getSerializable("mResponse");
		switch (boxID) {
		case NT_START:
			if (mResponse.status == 200) {
				mHandler.goToFindPasswordFragmentCreateNewPassword(true,phoneNumber,mResponse.data.getTicket());
				// Removes the resend button so it does not stay on the next screen.
				mActionBar.removeActionItem(R.id.frame_actionbar_right_container);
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
			actionBar.removeActionItem(R.id.frame_actionbar_right_container);
			break;
		default:
			break;
		}
		// Any item returns to login; the left item also removes the resend button first.
		mHandler.goToLoginFragment(true, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findPasswoed_layout_submit_second:
			Validate();
			break;
		case R.id.reSend:
			if(!isRun)
			{
				// Set at once, so a second tap before the thread's first message cannot start
				// another countdown.
				isRun = true;
				mHandler.findPasswordValidatePhoneNumber(phoneNumber);
				new Thread(mRunnable).start();
			}
			break;
		default:
			break;
		}
	}

	void Validate() {
		ticket = ticketEditText.getText().toString();
		// A blank code only shows a toast; otherwise the phone number and the untrimmed code are
		// sent.
		if (ticket.trim().equals("")) {
			ViewUtil.toast(appContext, R.string.is_null_username);
		} else if (ticket.trim().equals("")) {
			ViewUtil.toast(appContext, R.string.is_null_password);
		} else {
			mHandler.findPasswordValidatePhoneNumber(phoneNumber, ticket);
		}
	}
}
