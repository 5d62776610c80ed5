/*
 * Shows a user's personal list: getIntent wraps the uid in a nested Bundle, and onCreate unpacks
 * it to build ShouCangListFragment with arguments 3, uid and 0.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renrenix.sns.R;
import com.renrenix.sns.f.ShouCangListFragment;
import com.renrenix.sns.v.ActionBar;

public class MyProfileActivity extends MoreFragmentActivity {
	public static Intent getIntent(Context context, int uid) {
		Intent intent = new Intent(context, MyProfileActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("uid", uid);
		intent.putExtra("uid", bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be started with the Intent from getIntent, because the uid is read from the nested
		// bundle.
		Bundle b = getIntent().getBundleExtra("uid");
		int id = b.getInt("uid");
		Fragment mShouCangListFragment = ShouCangListFragment.newInstace(3, id, 0);
		doShowBeginFragment(mShouCangListFragment);
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		super.onActionItemSelected(actionBar, itemView, itemId);
		// The left item closes this screen after the base handler has run.
		if(itemId == R.id.frame_actionbar_left_container){// 选中左边的按钮，关闭当前界面
			this.finish();
		}
	}

}
