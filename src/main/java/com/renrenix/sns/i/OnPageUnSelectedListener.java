/*
 * Counterpart called with the same arguments as OnPageSelectedListener, for a page going out of
 * view.
 */
package com.renrenix.sns.i;

import com.renrenix.sns.a.ActionBarActivity;

/**
 * 当MViewPage每一页隐藏调用此接口
 * 
 */
public interface OnPageUnSelectedListener {

	public void onPageUnSelected(ActionBarActivity context, int position);

}
