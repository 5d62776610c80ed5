/*
 * Hosts a PostListFragment, filtered by the act and tagid values that getIntent packs, in the
 * frg_replace container. Leaving through the left action item also leads to Guide4Activity.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.renrenix.sns.R;
import com.renrenix.sns.f.PostListFragment;
import com.renrenix.sns.v.ActionBar;

/**
 * 帖子列表展示用Activity，使用fragment实现本界面
 */
public class PostListActivity extends BaseActivity {

    private PostListFragment postListFragment;

    /**
     * Both values go into one extras bundle that onCreate reads back; a missing act or tagid reads
     * as 0.
     */
    public static Intent getIntent(Context context, int act, int tagId) {
        Intent intent;
        intent = new Intent(context, PostListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("act", act);
        bundle.putInt("tagid", tagId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frg_replace);
        getSupportActionBar().setTitle(R.string.look_around);
        Bundle bundle = getIntent().getExtras();

        // The field is null on each new instance, so a fresh fragment is made whenever onCreate
        // runs, and replace swaps out any fragment already in the container.
        if (postListFragment == null) {
            postListFragment = PostListFragment.newInstance(bundle.getInt("act",0),bundle.getInt("tagid"));

        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frg_replace, postListFragment);
        ft.commit();


    }


    @Override
    public void onActionItemSelected(ActionBar actionBar, View actionBarView, int id) {

        switch (id) {
            // Opens Guide4Activity without finishing this one, which stays on the back stack.
            case R.id.frame_actionbar_left_container:
                Intent intent = new Intent(getApplicationContext(),
                        Guide4Activity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }


    /**
     * Back is consumed by returning true; other keys go to the default handling. Back opens
     * Guide4Activity instead of closing this screen, matching the left action bar button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(),
                    Guide4Activity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
