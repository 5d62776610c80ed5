package com.renrenix.sns.i;

import android.view.View;

/**
 * Click callback for post list items; type tells which control was hit.
 */
public interface OnPostListClickListener {
	
	/**
	 * 
	 * @param v 当前点击的view
	 * @param type 点击的类型
	 */
	public void onPostListClick(View v, int type);
	
}
