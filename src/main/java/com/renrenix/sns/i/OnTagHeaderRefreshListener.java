/*
 * Single no-argument callback that asks the tag header to refresh itself.
 */
package com.renrenix.sns.i;

public interface OnTagHeaderRefreshListener {
	
	public void OnTagHeaderRefresh();

}
