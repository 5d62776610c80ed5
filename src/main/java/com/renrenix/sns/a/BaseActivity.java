/*
 * Base for the app's screens: it hands each activity to the application, records which one is in
 * front, and subscribes it to application notifications. Every setContentView variant puts a back
 * image in the left action slot and routes action clicks here, where the left slot finishes the
 * screen. The receiver is registered once on the first onStart and released in onDestroy, and
 * arriving messages reach onMessageReceived. Network and server failures show as toasts;
 * subclasses call super and then handle their own box IDs. It also offers a lazily built loading
 * spinner and start helpers that apply a Trans animation.
 */
package com.renrenix.sns.a;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renrenix.sns.R;
import com.renrenix.sns.i.MessageDestination;
import com.renrenix.sns.o.Constants;
import com.renrenix.sns.o.Log;
import com.renrenix.sns.o.RenreNixApplication;
import com.renrenix.sns.o.Trans;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

public class BaseActivity extends ActionBarActivity implements MessageDestination
{
    /**
     * Uses the runtime class, so log lines name the concrete subclass.
     */
    protected final String tag = getClass().getName();
	/**
	 * Stays null until the first onStart and is the guard against registering twice.
	 */
	private BroadcastReceiver messageReceiver;
	public RenreNixApplication appContext;
	public boolean isRegisterReceiver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		appContext = (RenreNixApplication) getApplication();
		// Registered with the application right after creation, before any content is set.
		appContext.pushActivity(this);

		Log.v(tag, "onCreate");
	}

	@Override
	public void setContentViewOld(int layoutResID)
	{
		super.setContentViewOld(layoutResID);

		ActionBar actionBar = getSupportActionBar();

		// All three setContentView overrides repeat this, so every screen gets the back item
		// whichever one it calls.
		actionBar.setActionItem(R.id.frame_actionbar_left_container, R.drawable.back,
				ActionBar.TYPE_IMAGE);

		actionBar.setOnActionItemClickListener(this);

	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setActionItem(R.id.frame_actionbar_left_container, R.drawable.back,
				ActionBar.TYPE_IMAGE);

		actionBar.setOnActionItemClickListener(this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setActionItem(R.id.frame_actionbar_left_container, R.drawable.back,
				ActionBar.TYPE_IMAGE);

		actionBar.setOnActionItemClickListener(this);
	}

	public void setProgressBarInContentVisibility(boolean isVisible)
	{
		// The spinner is created only the first time it is shown; asking to hide it before then
		// returns without creating anything.
		View progressBar = findViewById(R.id._progress_in_content);
		if (progressBar == null)
		{
			if (isVisible)
			{
				FrameLayout contentView = getFrameRootLayout();
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				progressBar = new ProgressBar(this);
				progressBar.setId(R.id._progress_in_content);
				((ProgressBar)progressBar).setIndeterminate(true);
				// It is added hidden; from then on only showByAlpha and hideByAlpha change its
				// visibility.
				progressBar.setVisibility(View.GONE);
				// A 76 dp minimum size is converted to pixels for this screen's density.
				int pb_size = ViewUtil.dip2px(this, 76F);
				progressBar.setMinimumWidth(pb_size);
				progressBar.setMinimumHeight(pb_size);
				contentView.addView(progressBar, params);
			}else{
				return;
			}
		}
		
		if (isVisible)
		{
			ViewUtil.showByAlpha(progressBar);
		}
		else
		{
			ViewUtil.hideByAlpha(progressBar);
		}
	}

	protected FrameLayout getContentView()
	{
		return (FrameLayout) findViewById(android.R.id.content);
	}

	protected FrameLayout getFrameRootLayout()
	{
		return (FrameLayout) findViewById(R.id.frame_content_root);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.v(tag, "onResume");
		// Set on resume and cleared on pause, so the application's current activity is null
		// between one screen pausing and the next resuming.
		appContext.setCurrentActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		Log.v(tag, "onPause");

		appContext.setCurrentActivity(null);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		Log.v(tag, "onStart");

		// onStart runs each time the screen becomes visible; the null check keeps a single
		// registration, and onStop does not release it, so messages still arrive while stopped.
		if (messageReceiver == null)
		{
			messageReceiver = appContext.notifier.register(this);
			isRegisterReceiver = true;
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Log.v(tag, "onStop");

	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		Log.v(tag, "onRestart");

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		Log.v(tag, "onDestroy");
		// Both checks must pass, so unregister runs at most once.
		if (messageReceiver != null && isRegisterReceiver)
		{
			appContext.notifier.unregister(messageReceiver);
			isRegisterReceiver = false;
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter)
	{

		// Box IDs not listed here are ignored at this level.
		switch (boxID)
		{
		case Constants.NT_NETWORK_UNAVAILABLE:

			ViewUtil.toast(this, R.string.msg_network_unavailable);

			break;
		case Constants.NT_SERVER_UNAVAILABLE:
			ViewUtil.toast(this, R.string.msg_server_busy);
			break;
		}
	}

	public void overridePendingTransition(Trans trans)
	{
		// Index 0 is the enter animation and index 1 the exit animation.
		int[] anim = trans.getEnterAndExitAnim();
		overridePendingTransition(anim[0], anim[1]);
	}

	public void startActivity(Intent intent, Trans trans)
	{
		// The transition is applied right after the start, as the platform needs for it to take
		// effect.
		startActivity(intent);
		overridePendingTransition(trans);
	}

	public void startActivityForResult(Intent intent, int requestCode, Trans trans)
	{
		startActivityForResult(intent, requestCode);
		overridePendingTransition(trans);
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView, int itemId)
	{
		// The left slot holds the back image set in setContentView.
		if(itemId == R.id.frame_actionbar_left_container)
		{
			doFinish();
		}
	}

	
}
