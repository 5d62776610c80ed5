/*
 * Runs the main screen: a bottom bar of five icons drives a pager of four fragments, and the
 * middle icon opens the post screen instead of a page. Tab clicks and the GO_DINGYUE message both
 * reach doSetActionBarStyle through SetActionbarStyleThread. That method maps the tab index to a
 * pager item and sets up the shared action bar for that page. An NT_UPDATE message carries version
 * info, which is compared with the installed version code to decide whether to start
 * UpdateManager. Back must be pressed twice within two seconds to close every activity.
 */
package com.renrenix.sns.a;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.renrenix.sns.R;
import com.renrenix.sns.ad.HomeActivity_ViewPager_Adapter;
import com.renrenix.sns.b.VersionBean;
import com.renrenix.sns.d.GuiderPopupwindows;
import com.renrenix.sns.f.DingYueListFragment;
import com.renrenix.sns.f.MyProfileFragment;
import com.renrenix.sns.f.PostListFragment;
import com.renrenix.sns.f.ShouCangListFragment;
import com.renrenix.sns.f.SpaceFragment;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.ReceiveMessage;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.o.extra.Push;
import com.renrenix.sns.o.extra.Umeng;
import com.renrenix.sns.u.GetDriver;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.version.UpdateManager;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.DisableSlideViewPager;
import com.renrenix.sns.v.ImageTab;
import com.renrenix.sns.v.SwitchButton;

import java.util.ArrayList;
import java.util.List;

@ReceiveMessage
public class HomeActivity extends BaseActivity implements
		ImageTab.OnTabClickListener, SwitchButton.onSwitchClickListenner {
	private ImageTab tab;
	private DisableSlideViewPager mViewPager;
	private HomeActivity_ViewPager_Adapter viewPagerAdapter;
	private List<Fragment> frags;
	/**
	 * Icons for the five tabs, in parallel with title; onCreate loops over resPressed.length and
	 * reads title[i], so both arrays must keep the same length.
	 */
	private int[] resPressed = {
			R.drawable.icon_mainnav_01, 
			R.drawable.icon_mainnav_02, 
			R.drawable.icon_mainnav_03,
			R.drawable.icon_mainnav_04,
			R.drawable.icon_mainnav_05,
	};
	
	private int[] title = {
			R.string.home01_title, 
			R.string.home02_title, 
			R.string.home05_title,
			R.string.home03_title,
			R.string.home04_title,
	};
	
	/**
	 * Labels for the two halves of the SwitchButton shown on the Space page.
	 */
	private int[] resTitle = {R.string.SwitchButton_Left, R.string.SwitchButton_Right};
	public ActionBar actionbar;
	private SwitchButton mSwitchButton;
	/**
	 * Holds the index after the shift in doSetActionBarStyle, so it takes 0, 1, 2, 4 or 5 and
	 * never 3.
	 */
	public int clickPos;
	/**
	 * Used as the action bar title on the profile tab; nothing in this class assigns it.
	 */
	public String nickname;
	private Push push;
	private UpdateManager mUpdateManager;
	private SetActionbarStyleThread thread;
	private GuiderPopupwindows guiderPopupwindows;
	
	public static final int NT_START = 100000;//在线
	public static final int NT_UPDATE= 100001;//更新
	private long mExitTime;
	/**
	 * Last inner page picked with the switch button, restored when the Space tab is shown again.
	 */
	private int clickIndex;

	/**
	 * One-shot flag: when set, the next visit to the profile tab makes its list search again and
	 * then clears it.
	 */
	public boolean isUpdate;
	SpaceFragment spaceFragment;
	MyProfileFragment myProfileFragment;
	/**
	 * Assigned only in case 1 of doSetActionBarStyle, the same branch that creates the switch
	 * button, so onSwitchClick reads it after that branch has run.
	 */
	private SpaceFragment f;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.home_activity);
		// The fragments must exist before the adapter is built, because the adapter receives this
		// list.
		initFragment();
		thread = new SetActionbarStyleThread();
		viewPagerAdapter = new HomeActivity_ViewPager_Adapter(
				getSupportFragmentManager(), this, frags);
		mViewPager = (DisableSlideViewPager) findViewById(R.id.home_activity_frame_layout);
		mViewPager.setAdapter(viewPagerAdapter);
		actionbar = getSupportActionBar();
		tab = (ImageTab) findViewById(R.id.home_activity_imagetab);
		tab.setOnTabClickListener(this);
		for (int i = 0; i < resPressed.length; i++) {
			tab.addTab(resPressed[i], title[i], i);// 第2个标签是"+"按钮
		}
		// Index 2 is the plus icon, which doSetActionBarStyle turns into a PostActivity launch
		// rather than a page.
		tab.setNotSelect(2);
		tab.setSeleted(0);
		
		// The home page shows no action bar; other tabs make it visible again in
		// doSetActionBarStyle.
		actionbar.setVisibility(View.GONE);
		actionbar.removeActionItem(R.id.frame_actionbar_left_container);
		
		// Queues an update task tagged with this activity's class name.
		appContext.execute(new StartManager.update(getClass().getName()));
	}
	
	/**
	 * Four pages serve five tabs: item 0 is home, 1 the Space page, 2 discovery and 3 the personal
	 * list; doSetActionBarStyle maps tabs 3 and 4 onto items 2 and 3.
	 */
	private void initFragment() {
		frags = new ArrayList<Fragment>();
		frags.add(PostListFragment.newInstance(5, 0));// 首页
		frags.add(SpaceFragment.getInstance());
		frags.add(DingYueListFragment.newInstance(0,0,3,false));// 发现
		frags.add(ShouCangListFragment.newInstace(3,0,0));// 个人中心
	}
	
	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		if (itemId == R.id.frame_actionbar_right_container) {// 选中右边的按钮，跳转到设置界面
			startActivity(new Intent(this, SettingsActivity.class));
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		// Updates only when the server's Android version code is strictly greater than the
		// installed one: installed 12 against server 13 starts UpdateManager, while 13 against 13
		// does nothing.
		if (boxID == MessageId.NT_UPDATE) {
			Response<?> mResponse = (Response<?>) letter.getSerializable("mResponse");
			VersionBean versionInfo = (VersionBean) mResponse.data;
			int code = new GetDriver(appContext).getVersionCode();
			if(code < versionInfo.getAndroid().getCode()){
				mUpdateManager = new UpdateManager(HomeActivity.this);
				mUpdateManager.setApkUrl(versionInfo.getAndroid().getUrl());
				mUpdateManager.setNote(versionInfo.getAndroid().getNote());
				mUpdateManager.checkUpdateInfo();
			}
		}else if(boxID == MessageId.GO_DINGYUE){
			thread.start(3);
			tab.setSeleted(3);
		}
	}
	
	@Override
	public void onTabClick(int position) {
		thread.start(position);
	}
	
	/**
	 * Tabs above 2 are shifted up by one so that cases 4 and 5 show pager item pos - 2; tab 4
	 * becomes 5 and shows item 3, and tab 3 becomes 4 and shows item 2.
	 */
	public void doSetActionBarStyle(int pos) {
		if(pos > 2){
			pos++;
		}
		// Every page shows the action bar without the settings item; case 5 puts that item back
		// and case 0 hides the bar again.
		if(pos != 2){
			actionbar.setVisibility(View.VISIBLE);
			actionbar.removeActionItem(R.id.frame_actionbar_right_container);
		}
		clickPos = pos;
		switch (pos) {
		case 5:// 个人中心
			mViewPager.setCurrentItem(pos - 2);
			actionbar.setTitle(nickname);
			actionbar.setActionItem(R.id.frame_actionbar_right_container, R.drawable.btn_settings, ActionBar.TYPE_IMAGE);
			// Refreshes the last fragment, the personal list, once and then clears the flag.
			if(isUpdate){
				((ShouCangListFragment)frags.get(frags.size()-1)).doSearch(true);
				isUpdate = false;
			}
			break;
		case 4:// 发现
			mViewPager.setCurrentItem(pos - 2);
			actionbar.setTitle("发现");
			// The top of the visible display frame is passed to the guide popup, which is shown at
			// the bottom of the pager.
			if(GuiderPopupwindows.isShow(this, "dingyue")){
				Rect outRect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
				guiderPopupwindows = new GuiderPopupwindows(this, "dingyue", outRect.top,R.drawable.guider_dingyue);
				guiderPopupwindows.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
			}
			break;
		case 2:// 中间的+号按钮，跳转到发微博的界面
			Intent intent = new Intent(this, PostActivity.class);
			intent.putExtra("type", PostActivity.Post_type);
			startActivity(intent);
			break;
		case 0:// 首页
			mViewPager.setCurrentItem(pos);
			actionbar.setVisibility(View.GONE);
			break;
		case 1:
			mViewPager.setCurrentItem(pos);
			// The switch button is built and added once; later visits only show the existing tab
			// bar again.
			if(mSwitchButton == null){
				mSwitchButton = new SwitchButton(HomeActivity.this);
				mSwitchButton.setSwitchClickListenner(this);
				mSwitchButton.setText(resTitle);
				actionbar.addTabbar(mSwitchButton);
			}else{
				actionbar.showTab();
			}
			// Hands the switch button to the Space page and restores the inner page last chosen,
			// if that page has created its pager.
			Fragment frg = frags.get(1);
			if(frg instanceof SpaceFragment){
				f = (SpaceFragment)frg;
				f.setSwitchButton(mSwitchButton);
				if(f.mViewPager != null)
				f.mViewPager.setCurrentItem(clickIndex);
			}
			break;
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so Umeng and Push are set up again and channelid is rewritten
		// each time the activity starts.
		String channel = Umeng.initUmeng();
		appContext.getPreferenceEditor().putString("channelid", channel).commit();
		push = new Push(HomeActivity.this, appContext);
		push.init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Umeng.onResume(this);
	}
	
	@Override
	protected void  onPause() {
		super.onPause();
		Umeng.onPause(this);
	}
	/**
	 * start(int) is an overload, not Thread.start(): it stores pos and calls run() directly, so
	 * doSetActionBarStyle runs on the caller's thread and no new thread starts.
	 */
	class SetActionbarStyleThread extends Thread {
		private int pos;
		
		public void start(int pos){
			this.pos = pos;
			run();
		}
		
		@Override
		public void run() {
			super.run();
        	doSetActionBarStyle(pos);
        }
	}
	@Override
	public void onSwitchClick(int position) {
		// Switches the Space page's inner pager and remembers the index so that case 1 can restore
		// it.
		if(f.mViewPager != null){
			f.mViewPager.setCurrentItem(position);
			clickIndex = position;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// A first press, or one more than 2000 ms after the last, shows a toast and records
			// the time; mExitTime starts at 0, so the very first press lands here. A second press
			// within 2000 ms closes all activities, and back is consumed either way.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {// 如果两秒钟内没有按下第二次，不释放所有activity，并给出提示
				ViewUtil.toast(HomeActivity.this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {// 否则，释放activity
				appContext.finishAllActivity();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Hides the action bar when an animation ends, unless isVisibility is true.
	 */
	Animation.AnimationListener animlistener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {}
		@Override
		public void onAnimationRepeat(Animation animation) {}
		@Override
		public void onAnimationEnd(Animation animation) {
			if(!isVisibility){
				actionbar.setVisibility(View.GONE);
			}
		}
	};
	private boolean isVisibility = false;
}
