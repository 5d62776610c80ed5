/*
 * Builds the home screen: it sets the action bar title and two image action items, then links a
 * fixed tab strip to a ViewPager. Swiping the pager moves the tab indicator, and tapping a tab
 * moves the pager. The tabs are built from the adapter's page titles, so tab and page indexes
 * match.
 */
package com.renrenix.sns.r;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrenix.sns.R;
import com.renrenix.sns.a.BaseActivity;
import com.renrenix.sns.ad.HomeActivity_ViewPager_Adapter;
import com.renrenix.sns.i.ReceiveMessage;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.FixedSlideTab;

@ReceiveMessage
public class HomeActivity extends BaseActivity  implements FixedSlideTab.OnTabClickListener{
	
	private ActionBar actionbar;
	
	public static final int NT_START = 100000;
	
	private FixedSlideTab mFixedSlideTab;
	/**
	 * Because it is static, other classes can reach it without an instance, and it holds the pager
	 * of the HomeActivity created most recently.
	 */
	public static ViewPager mViewPager;
	
	private HomeActivity_ViewPager_Adapter viewPagerAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		
		actionbar = getSupportActionBar();
		actionbar.setTitle("RenreNix");
		actionbar.setActionItem(R.id.frame_actionbar_left_container, R.drawable.icon_log_in, ActionBar.TYPE_IMAGE);
		actionbar.setActionItem(R.id.frame_actionbar_right_container, R.drawable.icon_menu, ActionBar.TYPE_IMAGE);
		
		initView();
	}
	
	private void initView(){
		float density  = getResources().getDisplayMetrics().density;
		
		mFixedSlideTab = (FixedSlideTab) this.findViewById(R.id.home_activity_guide_line);		
		mViewPager = (ViewPager) this.findViewById(R.id.home_activity_vierpager);		
		
		// Passes the page index and the scroll fraction to the tab strip so its indicator follows
		// the swipe; halfway from page 1 to page 2 gives position 1 and offset 0.5.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mFixedSlideTab.onTabScrolled(position, positionOffset);
			}
		});
		mViewPager.setAdapter(viewPagerAdapter);
		
		mFixedSlideTab.setTextColor(0xFF666666);
		mFixedSlideTab.setTextSelectedColor(0xFFF33C7A);
		mFixedSlideTab.setTextSize(16);
		mFixedSlideTab.setIndicatorColor(0xFFF33C7A);
		// Converts 3 dp to pixels, and the cast truncates: density 2.0 gives 6 px, and density 1.5
		// gives 4 px rather than 4.5.
		mFixedSlideTab.setIndicatorHeight((int) (3*density));
		mFixedSlideTab.setBottomLineColor(0xFFB3B3B3);
		mFixedSlideTab.setPressingColor(0xFFdfdfdf);
		mFixedSlideTab.setBackgroundColor(getResources().getColor(R.color.white));
		mFixedSlideTab.setOnTabClickListener(this);
		
		// Adds one tab per adapter page, in page order, so tab index i stands for page i, which
		// onTabClick relies on.
		for(int i = 0; i < viewPagerAdapter.getCount(); ++i) {
			mFixedSlideTab.addTab(viewPagerAdapter.getPageTitle(i).toString());
		}
	}
	
	
	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView, int itemId) {
		// The base class handles the item first; here only the right container reacts.
		super.onActionItemSelected(actionBar, itemView, itemId);
		// Any other item id matches no case and does nothing.
		switch(itemId){
		case R.id.frame_actionbar_right_container:
			ViewUtil.toast(this, "click right");
			break;
		}
	}
	
	
	@Override
	public void onTabClick(int index) {
		// Skips the call when the tapped tab's page is already showing; otherwise it scrolls to
		// the page with animation.
		if( mViewPager.getCurrentItem() != index ){
			mViewPager.setCurrentItem(index, true);
		}
	}
}
