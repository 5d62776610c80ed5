/*
 * Opens a GuanZhu or fans list: the static factory stores uid, type and iswho in the intent, and
 * onCreate reads them back and shows the list fragment built from them as the first fragment.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renrenix.sns.f.GuanZhuOrFansListFragment;

public class GuanZhuOrFansListActivity extends MoreFragmentActivity
{
	/**
	 * Keys here must match the reads in onCreate; isWho is stored under "iswho".
	 */
	public static Intent getIntent(Context context,int uid,int type,int isWho)
	{
		Intent intent = new Intent(context, GuanZhuOrFansListActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("type", type);
		intent.putExtra("iswho", isWho);
		return intent;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Without extras, uid falls back to 0 while type and iswho fall back to 1.
        int uid = getIntent().getIntExtra("uid", 0);
        int type = getIntent().getIntExtra("type", 1);
        int iswho = getIntent().getIntExtra("iswho", 1);
        
        GuanZhuOrFansListFragment fragment = GuanZhuOrFansListFragment.newInstance(uid, type,iswho);
        
        doShowBeginFragment(fragment);
    }
}
