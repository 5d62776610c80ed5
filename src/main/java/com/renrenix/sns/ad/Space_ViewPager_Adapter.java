/*
 * Reuses the home pager adapter with two titles, the SwitchButton left and right labels, which
 * replace the four home titles right after the parent constructor runs.
 */
package com.renrenix.sns.ad;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renrenix.sns.R;

import java.util.List;

/**
 * 空间的两页（动态、提醒），标题与 SwitchButton 两边相同。
 */
public class Space_ViewPager_Adapter extends HomeActivity_ViewPager_Adapter {

	public Space_ViewPager_Adapter(FragmentManager fm, Context context, List<Fragment> frags) {
		super(fm, context, frags);
		titles = new int[] { R.string.SwitchButton_Left, R.string.SwitchButton_Right };
	}
}
