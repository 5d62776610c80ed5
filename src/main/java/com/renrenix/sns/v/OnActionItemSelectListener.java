/*
 * Callback receiving the ActionBar, the item view and the item id when an action item is selected.
 */
package com.renrenix.sns.v;

import android.view.View;

public interface OnActionItemSelectListener {

	public void onActionItemSelected(ActionBar bar, View itemView, int itemId);

}
