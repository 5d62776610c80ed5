/*
 * Shows one thread's replies by placing a ReplyListFragment, built for the tid extra, into the
 * frg_replace container under an action bar with a back icon.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renrenix.sns.R;
import com.renrenix.sns.f.ReplyListFragment;
import com.renrenix.sns.v.ActionBar;

public class PostDetailActivity  extends BaseActivity  {
    /**
     * convenient method for start Activity
     *
     * @param srcContext
     * @param tid
     * @return Intent used to start this Activity
     */
    public static Intent getIntent(Context srcContext, int tid){

        // Builds the intent callers start; onCreate reads "tid" back, with 0 as the default when
        // it is absent.
        final Intent result = new Intent(srcContext, PostDetailActivity.class);

        result.putExtra("tid", tid);

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frg_replace);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("查看全文");

        // Taps on this left item reach onActionItemSelected, which leaves them entirely to
        // BaseActivity.
        actionBar.setActionItem(R.id.frame_actionbar_left_container, R.drawable.back,ActionBar.TYPE_IMAGE);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frg_replace, ReplyListFragment.newInstance(getIntent()
                .getIntExtra("tid", 0)));
        ft.commit();
    }

    @Override
    public void onActionItemSelected(com.renrenix.sns.v.ActionBar actionBar, View actionBarView, int id) {
        super.onActionItemSelected(actionBar, actionBarView, id);
    }




}
