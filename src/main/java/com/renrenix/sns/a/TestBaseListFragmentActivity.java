/*
 * Opens with a TestBaseListFragment as the first fragment shown, after the base activity has run
 * its own creation.
 */
package com.renrenix.sns.a;

import android.os.Bundle;

import com.renrenix.sns.f.TestBaseListFragment;

public class TestBaseListFragmentActivity extends MoreFragmentActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		TestBaseListFragment frg = TestBaseListFragment.newInstance();
		doShowBeginFragment(frg);
	}

}
