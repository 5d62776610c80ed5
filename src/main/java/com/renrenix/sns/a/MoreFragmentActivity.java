/*
 * Base activity that shows one fragment at a time in R.id.frg_replace, with helpers that swap it
 * using a slide animation. doShowBeginFragment and doShowEndFragment replace the fragment in
 * opposite slide directions without touching the back stack. doShowAddFragment pushes onto the
 * back stack and lets the added fragment take action bar clicks, and doHideAddFragment pops it.
 */
package com.renrenix.sns.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renrenix.sns.R;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.OnActionItemSelectListener;

public class MoreFragmentActivity extends BaseActivity {
	public FragmentManager manager;
	public Fragment fragment;
	public boolean isAddFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the field already holds the manager while the base class's
		// onCreate runs.
		manager = getSupportFragmentManager();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_replace);
		ActionBar itemBar = getSupportActionBar();
		itemBar.setDisplayHomeAsUpEnabled(true);
	}
	
	public void doShowBeginFragment(Fragment fragment) {
		// Only this helper records the shown fragment in the fragment field.
		this.fragment = fragment;
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_in_right_to_left, R.anim.push_out_right_to_left);
		transaction.replace(R.id.frg_replace, fragment, "list");
		transaction.commit();
	}
	
	public void doShowEndFragment(Fragment fragment) {
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_in_left_to_right, R.anim.push_out_left_to_right);
		transaction.replace(R.id.frg_replace, fragment, "list");
		transaction.commit();
	}
	
	public void doShowAddFragment(Fragment fragment) {
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_in_right_to_left, R.anim.push_out_right_to_left);
		transaction.replace(R.id.frg_replace, fragment, "add");
		transaction.addToBackStack(null);
		transaction.commit();
		isAddFragment = true;
		// Action bar clicks go to the added fragment when it implements the listener; otherwise
		// the current listener stays.
		if(fragment instanceof OnActionItemSelectListener){
			getSupportActionBar().setOnActionItemClickListener((OnActionItemSelectListener) fragment);
		}
	}
	
	public void doHideAddFragment() {
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_out_left_to_right, R.anim.push_in_left_to_right);
		transaction.commit();
		// The transaction above holds no operations; popBackStack is what removes the added
		// fragment, and it runs asynchronously.
		getSupportFragmentManager().popBackStack();
	}

}
