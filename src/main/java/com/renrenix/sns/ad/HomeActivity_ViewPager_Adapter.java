/*
 * Feeds a ViewPager from a caller-supplied list of fragments, one page per entry in list order.
 * Each page is titled with the string resource at the same index in titles.
 */
package com.renrenix.sns.ad;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renrenix.sns.R;

import java.util.List;

/**
 * 首页的 ViewPager：每页一个 Fragment，标题按页序取自 titles。
 */
public class HomeActivity_ViewPager_Adapter extends FragmentPagerAdapter {

	private Context context;
	private List<Fragment> frags;
	/**
	 * Protected so subclasses can replace it. It needs at least as many entries as there are
	 * fragments, or getPageTitle indexes past its end.
	 */
	protected int[] titles = { R.string.home01_title, R.string.home02_title, R.string.home03_title,
			R.string.home04_title };

	public HomeActivity_ViewPager_Adapter(FragmentManager fm, Context context, List<Fragment> frags) {
		super(fm);
		this.context = context;
		this.frags = frags;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the held list's entries directly, so the list passed in fixes the number and
		// order of pages.
		return frags.get(position);
	}

	@Override
	public int getCount() {
		return frags.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(titles[position]);
	}
}
