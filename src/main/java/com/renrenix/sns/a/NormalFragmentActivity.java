/*
 * Shows a fragment passed in as the serializable extra "frg", replacing the R.id.frg_replace
 * container with a slide-left animation, and adds a text "done" action item to the action bar.
 */
package com.renrenix.sns.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renrenix.sns.R;
import com.renrenix.sns.o.Trans;
import com.renrenix.sns.v.ActionBar;

public class NormalFragmentActivity extends BaseActivity {
	private FragmentManager manager;
	Fragment frg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_replace);
		getSupportActionBar().setActionItem(
				R.id.frame_actionbar_right_container, R.string.done, ActionBar.TYPE_TEXT);
		// The extra must be a Fragment; any other type makes this cast throw.
		frg = (Fragment) getIntent().getSerializableExtra("frg");
		manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(Trans.SLIDE_LEFT.getEnterAndExitAnim()[0],
				Trans.SLIDE_LEFT.getEnterAndExitAnim()[1]);
		ft.replace(R.id.frg_replace, frg);
		ft.commit();
	}
}
