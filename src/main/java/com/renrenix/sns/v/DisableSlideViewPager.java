/*
 * A ViewPager with swiping turned off until setIsScoll(true) is called. While it is off, both
 * touch handlers return false, so pages change only through code and touches fall through to other
 * views.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableSlideViewPager extends ViewPager {
	private boolean isScoll = false; 
	public DisableSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isScoll) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isScoll) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	public void setIsScoll(boolean isScoll) {
		this.isScoll = isScoll;
	}
	
}
