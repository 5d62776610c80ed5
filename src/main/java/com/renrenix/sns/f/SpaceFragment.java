/*
 * Hosts two feed pages in a DisableSlideViewPager: a SpaceFragment_Child of type 1 and a
 * SpaceFragment_Child2 of type 2, held by a Space_ViewPager_Adapter on the child fragment manager.
 * The adapter is made in onCreate and the pager in onCreateView, and they are joined in
 * onActivityCreated on page 0. Selecting a page moves the SwitchButton given through
 * setSwitchButton to the same index.
 */
package com.renrenix.sns.f;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrenix.sns.R;
import com.renrenix.sns.a.SettingsActivity;
import com.renrenix.sns.ad.Space_ViewPager_Adapter;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.DisableSlideViewPager;
import com.renrenix.sns.v.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class SpaceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


	private List<Fragment> frags;
	private Space_ViewPager_Adapter mAdapter;
	public DisableSlideViewPager mViewPager;
	private int currentPage;
	private int[] res={R.string.SwitchButton_Left,R.string.SwitchButton_Right};
	SwitchButton switchButton;
	
	public static SpaceFragment getInstance() {
		return new SpaceFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance, so a recreated view reuses the same child list and
		// adapter.
		frags=new ArrayList<Fragment>();
		frags.add(SpaceFragment_Child.getInstance(1));
		frags.add(SpaceFragment_Child2.getInstance(2));
		currentPage=1;
		mAdapter=new Space_ViewPager_Adapter(getChildFragmentManager(), getActivity(), frags);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView=inflater.inflate(R.layout.space_trends, container ,false);
		mViewPager=(DisableSlideViewPager) mView.findViewById(R.id.space_ViewPager);
		mViewPager.setIsScoll(true);
		mViewPager.setOnPageChangeListener(this);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Attached here, after the view and activity exist; page 0 is the type-1 child.
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView, int itemId) {
		super.onActionItemSelected(actionBar, itemView, itemId);
		switch (itemId) {
		// The right action bar item opens SettingsActivity; other items are ignored.
		case R.id.frame_actionbar_right_container:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 *These methods will be invoked by the ViewPager.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		System.out.println("onPageScrollStateChanged"+state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		System.out.println("onPageScrolled"+position+":"+positionOffset+":"+positionOffsetPixels);
	}
	

	@Override
	public void onPageSelected(int position) {
		
		System.out.println("onPageSelected"+position);
		// setSwitchButton must be called before the first page change, since switchButton is used
		// without a null check.
		switchButton.setSelectedIndex(position);
	}
	
	public void setSwitchButton(SwitchButton _switchButton){
		switchButton=_switchButton;
	}

}
