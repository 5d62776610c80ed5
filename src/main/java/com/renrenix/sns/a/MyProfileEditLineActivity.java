/*
 * Hosts the profile line editor by passing this activity's Intent extras unchanged to
 * MyProfileEditFragment and showing it through doShowAddFragment.
 */
package com.renrenix.sns.a;

import android.os.Bundle;

import com.renrenix.sns.f.MyProfileEditFragment;

public class MyProfileEditLineActivity extends MoreFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		MyProfileEditFragment fragment = MyProfileEditFragment.newInstance(bundle);
		doShowAddFragment(fragment);
	}
}
