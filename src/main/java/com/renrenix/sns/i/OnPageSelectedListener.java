/*
 * Callback for a page being shown, given the host ActionBarActivity and the page index.
 */
package com.renrenix.sns.i;

import com.renrenix.sns.a.ActionBarActivity;

/**
 * 当MViewPage每一页显示出来调用此接口
 * 
 */
public interface OnPageSelectedListener {
	
	public void onPageSelected(ActionBarActivity context, int position);

}
