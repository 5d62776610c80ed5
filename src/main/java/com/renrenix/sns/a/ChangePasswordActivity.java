/*
 * Lets the user change their password: a Done text item in the right action slot checks the three
 * fields and, if they pass, sends the trimmed old and new passwords through the application. The
 * screen reacts to the result only through onMessageReceived, toasting any message text carried by
 * the response under NT_CHANGE_PASSWORD. The left slot keeps the base back behaviour.
 */
package com.renrenix.sns.a;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrenix.sns.R;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.VerifyUtil;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

public class ChangePasswordActivity extends BaseActivity
{
	/**
	 * Box ID matched in onMessageReceived for the change-password result.
	 */
	public static final int NT_CHANGE_PASSWORD = 20014;
	
	private EditText edtOld;
	private EditText edtNew;
	private EditText edtNewAg;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        
        ActionBar actionBar = getSupportActionBar();
        
        actionBar.setActionItem(R.id.frame_actionbar_right_container, R.string.done, ActionBar.TYPE_TEXT);
        
        initView();
    }

	private void initView()
	{
		edtOld = (EditText) findViewById(R.id.edtOld);
		
		edtNew = (EditText) findViewById(R.id.edtNew);
		
		edtNewAg = (EditText) findViewById(R.id.edtNewAg);
	}
	
	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView, int itemId)
	{	
		// Super still handles the left back item before the right item is checked.
		super.onActionItemSelected(actionBar, itemView, itemId);
		
		if(itemId == R.id.frame_actionbar_right_container)
		{
			// Nothing is sent unless every check in verify passes.
			if(verify())
			{
				// Both values are trimmed, so leading or trailing spaces are not part of the
				// password sent.
				String oldP = edtOld.getText().toString().trim();
				String newP = edtNew.getText().toString().trim();
				
				appContext.execute(new StartManager.ChangePassword(getClass().getName(), 1,null,oldP,newP));
			}
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, each with its own message resource: old
	 * filled, new filled, repeat filled, then new and repeat equal.
	 */
	private boolean verify()
	{
		if(!VerifyUtil.verifyNotEmpty(this, edtOld, R.string.msg_password_empty_old))
		{
			return false;
		}
		
		if(!VerifyUtil.verifyNotEmpty(this, edtNew, R.string.msg_password_empty_new))
		{
			return false;
		}
		
		if(!VerifyUtil.verifyNotEmpty(this, edtNewAg, R.string.msg_password_empty_new_ag))
		{
			return false;
		}
		
		if(!VerifyUtil.verifyEquals(this, edtNew, edtNewAg, R.string.msg_password_new_not_Equals))
		{
			return false;
		}

		return true;
	}
	
	@Override
	public void onMessageReceived(int boxID, Bundle letter)
	{
		super.onMessageReceived(boxID, letter);
		
		switch (boxID)
		{
		case NT_CHANGE_PASSWORD:

			// The response is read from the Serializable extra stored under "mResponse".
			Response rp = (Response) letter.getSerializable("mResponse");

			// A response with no message text shows no toast.
			if (rp.message.getMsg() != null)
			{
				ViewUtil.toast(this, rp.message.getMsg());
			}

			switch (rp.code)
			{
			default:
				break;
			}
			break;
			
		}
	}
	
}
