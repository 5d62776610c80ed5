/*
 * Opens the DingYue list: the static factory packs id, size, iswho and the register flag into the
 * intent, and onCreate reads them back and shows the fragment built from them as the first
 * fragment.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renrenix.sns.f.DingYueListFragment;

public class DingYueListActivity extends MoreFragmentActivity
{
	/**
	 * Extra keys must match the ones read in onCreate, including the lowercase "isregister".
	 */
	public static Intent getIntent(Context context,int id,int size,int iswho,boolean isRegister)
	{
		Intent intent = new Intent(context, DingYueListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("size", size);
		intent.putExtra("iswho", iswho);
		intent.putExtra("isregister", isRegister);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Missing extras fall back to 0 for the numbers and false for the flag.
		int id = getIntent().getIntExtra("id", 0);
		int size = getIntent().getIntExtra("size", 0);
		int iswho = getIntent().getIntExtra("iswho", 0);
		boolean isRegister = getIntent().getBooleanExtra("isregister", false);
		DingYueListFragment fragment = DingYueListFragment.newInstance(id, size, iswho, isRegister);
		doShowBeginFragment(fragment);
	}
	
}
