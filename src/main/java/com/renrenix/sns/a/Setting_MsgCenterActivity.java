/*
 * Shows and toggles two push-notification switches, Msg_guanzhu for follows and Msg_reply for post
 * replies. On create it sends a PostPushSetting with act 1 and both statuses -1 to read the
 * current state. Each reply under POST_PUSH_SETTING replaces pushBean and redraws both icons. A
 * tap sets act to 2 and sends the flipped value for one switch with -1 for the other, and the
 * server's reply then redraws the icons.
 */
package com.renrenix.sns.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renrenix.sns.R;
import com.renrenix.sns.b.PushBean;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.MenuItemRow;

public class Setting_MsgCenterActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_msg);
		initView();
		initData();
	}
	
	/**View*/
	private MenuItemRow Msg_guanzhu,Msg_reply;
	/**PUSH类对象*/
	private PushBean pushBean;
	/**操作类型 1：获取状态 2：设置状态*/
	private int act =1;
	/**初始化View*/
	private void initView(){
		getSupportActionBar().setTitle(R.string.title_msg_settings);
		Msg_guanzhu=(MenuItemRow) findViewById(R.id.msg_guanzhu);
		Msg_guanzhu.setOnClickListener(this);
		Msg_reply=(MenuItemRow) findViewById(R.id.msg_reply);
		Msg_reply.setOnClickListener(this);
	}
	/**初始化数据*/
	private void initData(){
		pushSetting(-1,-1);
	}
	
	/**post 消息中心数据*/
	private void pushSetting(int friendStatus,int postStatus){
		appContext.execute(new StartManager.PostPushSetting(this.getClass().getName(), act, friendStatus, postStatus));
	}
	/**设置状态*/
	private void setPushStatus(){
		// Values other than 0 or 1 leave the icon as it was.
		if(pushBean.getPushfriend()==1){
			Msg_guanzhu.setRightIcon(R.drawable.setting_messageseting_open);
		}else if (pushBean.getPushfriend()==0) {
			Msg_guanzhu.setRightIcon(R.drawable.setting_messageseting_closed);
		}
		if(pushBean.getPushpost()==1){
			Msg_reply.setRightIcon(R.drawable.setting_messageseting_open);
		}else if(pushBean.getPushpost()==0){
			Msg_reply.setRightIcon(R.drawable.setting_messageseting_closed);
		}
	}
	
	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		switch (boxID) {
		case MessageId.POST_PUSH_SETTING:
			Response<?> mResponse=(Response<?>) letter.getSerializable("mResponse");
			if(mResponse!=null){
				int status=mResponse.status;
				if(status==200){//push状态，1 为打开 0 关闭
					// The data is cast to PushBean, so a successful reply on this box must carry
					// one.
					pushBean=(PushBean) mResponse.data;
					setPushStatus();
				}else if (status==401) {
					ViewUtil.toast(getApplicationContext(), "登入后再继续操作");
					startActivity(new Intent(getApplicationContext(),LoginRegisterActivity.class));
				}
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// 状态还没读到时点击无效
		if (pushBean == null)
			return;
		// act stays 2 from the first tap on; only the initial read uses 1.
		act=2;
		switch(v.getId()){//-1表示不更改状态，0：关闭 1：打开
		case R.id.msg_guanzhu:
			// Example: pushfriend 1 sends (0, -1), which turns follow push off and leaves reply
			// push as it is.
			if(pushBean.getPushfriend()==1)
				pushSetting(0,-1);
			else 
				pushSetting(1, -1);
			break;
		case R.id.msg_reply:
			if(pushBean.getPushpost()==1)
				pushSetting(-1, 0);
			else
				pushSetting(-1, 1);
			break;
		}
	}

}
