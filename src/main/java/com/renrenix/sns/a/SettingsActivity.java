/*
 * Settings menu that opens the profile, password, push, feedback and about screens, clears the
 * image cache, checks for updates and logs out. Update checks go out as StartManager.update
 * requests, and onMessageReceived compares the returned Android version code with the installed
 * one before handing the URL and note to UpdateManager. Logout removes the stored token, login
 * flag and password, relaunches the entry activity and finishes every activity. onTouchEvent
 * counts quick touches below the logout view to switch Controller between two server addresses.
 */
package com.renrenix.sns.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.b.VersionBean;
import com.renrenix.sns.d.PostCancelDiallog;
import com.renrenix.sns.h.Controller;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.GetDriver;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.cache.FileCache;
import com.renrenix.sns.u.imageutils.cache.FileHelper;
import com.renrenix.sns.u.imageutils.cache.FileManager;
import com.renrenix.sns.u.version.UpdateManager;
import com.renrenix.sns.v.ActionBar;

import java.io.File;
import java.math.BigDecimal;

public class SettingsActivity extends BaseActivity implements View.OnClickListener
{
	/** View **/
	private PostCancelDiallog cancelDiallog;

	private TextView cache_size;
	private TextView loginout_tv;
	/**
	 * 软件管理
	 */
	private UpdateManager mUpdateManager;

	/** 软件更新 **/
	public View.OnClickListener check_versionListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// The dialog closes before the request is sent; the reply is handled in
			// onMessageReceived.
			cancelDiallog.dismiss();
			appContext.execute(new StartManager.update(getClass().getName()));
		}
	};

	/** 清除缓存 **/
	public View.OnClickListener cache_clearListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			FileCache fileCache = new FileCache(getApplicationContext());
			// Deletes the FileCache directory, then shows zero without measuring again.
			FileHelper.deleteDirectory(fileCache.getCacheDir());
			cancelDiallog.dismiss();
			cache_size.setText("0.0M");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		initView();
		initData();
	}

	private void initView()
	{
		getSupportActionBar().setActionItem(R.id.frame_actionbar_title_container, R.string.settings, ActionBar.TYPE_TEXT);
		loginout_tv = (TextView) findViewById(R.id.line_loginout);
		loginout_tv.setOnClickListener(this);
		cache_size = (TextView) findViewById(R.id.line_clear_cache_size);
	}

	private void initData()
	{
		cache_size.setText(getDirSize());
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @return
	 */
	private String getDirSize()
	{
		// The size is rounded half up to two places and anything under 1 is shown as 0: 0.734
		// gives "0.0M" and 12.346 gives "12.35M".
		double size = FileHelper.getDirSize(new File(FileManager.getFilePath()));
		BigDecimal b1 = new BigDecimal(size);
		double setscal = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		if (setscal < 1)
		{
			setscal = 0;
			return setscal + "M";
		} else
		{
			return setscal + "M";
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.line_edit_myprofile:
			this.startActivity(new Intent(getApplicationContext(), MyProfileEditActivity.class));
			break;
		case R.id.line_change_password:
			this.startActivity(new Intent(getApplicationContext(), Setting_ChangePasswordActivity.class));
			break;
		case R.id.line_msg_settings:
			this.startActivity(new Intent(getApplicationContext(), Setting_MsgCenterActivity.class));
			break;
		case R.id.line_clear_cache_relative:
			// The dialog is stored in cancelDiallog so that cache_clearListener can close it after
			// deleting.
			cancelDiallog = new PostCancelDiallog(getApplicationContext(), cache_clearListener, getResources().getString(R.string.setting_Clean_Cache_Content), null);
			cancelDiallog.setAnimationStyle(R.style.DialogAnimation);
			cancelDiallog.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.line_check_version:
			appContext.execute(new StartManager.update(getClass().getName()));
			break;
		case R.id.line_idea:
			startActivity(new Intent(getApplicationContext(), Setting_AdviceActivity.class));
			break;
		case R.id.line_about_us:
			startActivity(new Intent(getApplicationContext(), Setting_AboutActivity.class));
			break;
		case R.id.line_loginout:
			// Commits the removal of the three login keys before relaunching; the relaunch intent
			// carries "isLoginout" true.
			SharedPreferences.Editor editor = appContext.getPreference().edit();
			editor.remove("toKen");
			editor.remove("isLogin");
			editor.remove("password");
			editor.commit();
			restartApplication();
			appContext.finishAllActivity();
			break;
		}

	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter)
	{
		super.onMessageReceived(boxID, letter);
		Response<?> mResponse = (Response<?>) letter.getSerializable("mResponse");
		// A missing reply, missing data or status 400 all count as up to date.
		if (mResponse == null || mResponse.data == null || mResponse.status == 400)
		{
			ViewUtil.toast(getApplicationContext(), "已经是最新版本");
		} else
		{
			VersionBean versionInfo = (VersionBean) mResponse.data;
			GetDriver driver = new GetDriver(appContext);
			// Only a strictly higher server code opens the update prompt; an equal code shows the
			// up-to-date toast.
			if (driver.getVersionCode() < versionInfo.getAndroid().getCode())
			{
				mUpdateManager = new UpdateManager(this);
				mUpdateManager.setApkUrl(versionInfo.getAndroid().getUrl());
				mUpdateManager.setNote(versionInfo.getAndroid().getNote());
				mUpdateManager.checkUpdateInfo();
			} else
			{
				ViewUtil.toast(getApplicationContext(), "已经是最新版本");
			}
		}

	}

	/** restart Application */
	private void restartApplication()
	{
		final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isLoginout", true);
		startActivity(intent);
	}


	long time;
	int num = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only touches whose Y lies below the logout view's top are counted.
		int logoutTop = (int) loginout_tv.getY();
		if (logoutTop < event.getY())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// A down more than 1000 ms after the stored time resets the count and restarts the
				// window, and a quicker down adds one. Because time is not moved on those, six
				// more downs within a second of the first reach 6 and flip the server address,
				// after which the count resets.
				if (System.currentTimeMillis() - time > 1000)
				{
					num = 0;
					time = System.currentTimeMillis();
				} else
				{
					num++;
					Log.i("touchEvent", "" + num);

				}
			}
			if (num >= 6)
			{
				num = 0;
				if (Controller.isOuternet)
				{
					ViewUtil.toast(getApplicationContext(), "进入内网测试模式");
					Controller.setServerAddr(false);
				} else
				{
					ViewUtil.toast(getApplicationContext(), "关闭测试模式");
					Controller.setServerAddr(true);
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
