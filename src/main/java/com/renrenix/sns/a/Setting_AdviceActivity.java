/*
 * Collects feedback text and sends it as a StartManager.Advice request when the button is tapped.
 * The reply arrives in onMessageReceived, where box 800 shows the server's message and a 200
 * status closes the screen.
 */
package com.renrenix.sns.a;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrenix.sns.R;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

public class Setting_AdviceActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_advice);
		initView();
	}
	/**View*/
	private EditText advice_content;
	/**初始化View*/
	private void initView(){
		advice_content=(EditText) findViewById(R.id.dialog_setting_advice_EditText);
		findViewById(R.id.dialog_setting_advice_Button).setOnClickListener(this);
		com.renrenix.sns.v.ActionBar actionBar = getSupportActionBar();
		// The left item shows the back icon; its taps go on to BaseActivity through
		// onActionItemSelected.
		actionBar.setActionItem(R.id.frame_actionbar_left_container, R.drawable.icon_back, ActionBar.TYPE_IMAGE);
		actionBar.setActionItem(R.id.frame_actionbar_title_container, R.string.title_idea, ActionBar.TYPE_TEXT);
	}
	
	@Override
	public void onActionItemSelected(com.renrenix.sns.v.ActionBar actionBar,
			View itemView, int itemId) {
		super.onActionItemSelected(actionBar, itemView, itemId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_setting_advice_Button:
			// Only the exact empty string is rejected; text made only of spaces is sent.
			if(advice_content.getText().toString().equals("")){
				ViewUtil.toast(getApplicationContext(), "内容不能为空");
			}else{
				appContext.execute(new StartManager.Advice(advice_content.getText().toString()));
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		Response<?> mResponse = (Response<?>) letter.getSerializable(StartManager.mResponse_MSG);
		// Other boxes, or replies without a message, are ignored; a status other than 200 shows
		// the text but keeps the screen open for another try.
		if (boxID == 800 && mResponse != null && mResponse.message != null) {
			ViewUtil.toast(getApplicationContext(), mResponse.message.getMsg());
			if (mResponse.status == 200)
				finish();
		}
	}
	
}
