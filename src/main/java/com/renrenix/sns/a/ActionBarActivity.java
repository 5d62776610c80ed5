/*
 * Wraps every screen's layout in a shared frame that carries an action bar, and keeps references
 * to the bar and its container for subclasses. setContentView(int) inflates the layout and hands
 * it to setContentView(View), which installs the frame, puts the content at the bottom of its root
 * and then looks up the bar. The back key and doFinish close the screen with a left-to-right
 * slide. Action item clicks are only logged here and are meant to be overridden.
 */
package com.renrenix.sns.a;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.renrenix.sns.R;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.OnActionItemSelectListener;

public class ActionBarActivity extends FragmentActivity implements
		OnActionItemSelectListener {

	private ActionBar actionBar;

	private FrameLayout actionBarLayout;
	private View line;

	private boolean hasActionBar = true;
	private boolean hasTabBar = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * use layout include actionBar
	 */
	public void setContentViewOld(int layoutResID) {
		super.setContentView(layoutResID);

		actionBar = (ActionBar) findViewById(R.id.actionBar);
		actionBarLayout = (FrameLayout) findViewById(R.id.frame_actionBar_container);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent builds the view without layout params from its XML root;
		// setContentView(View) gives it MATCH_PARENT params instead.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(view);

		// The lookups run after the frame is installed, since the bar views exist only inside it.
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		actionBarLayout = (FrameLayout) findViewById(R.id.frame_actionBar_container);
		// The separator line is looked up only on this path; setActionbarVisible shows and hides
		// it together with the bar.
		line = findViewById(R.id.line);
	}

	@Override
	public void setContentView(View view) {
		
		super.setContentView(R.layout.frame_with_actionbar);
		
		FrameLayout root = (FrameLayout) findViewById(R.id.frame_content_root);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Index 0 puts the content under any children the frame already has in this root, so those
		// draw on top of it.
		root.addView(view,0,lp);
		
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		actionBarLayout = (FrameLayout) findViewById(R.id.frame_actionBar_container);
	}

	public ActionBar getSupportActionBar() {
		return actionBar;
	}

	public FrameLayout getActionBarLayout() {
		return this.actionBarLayout;
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {

		Log.e("ActionBarActivity", "itemId = " + itemId);
	}

	public void doFinish() {
		finish();
		overridePendingTransition(R.anim.push_in_left_to_right,
				R.anim.push_out_left_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide animation, and the event still goes on to the platform
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setActionbarVisible(boolean isVisible) {
		if (isVisible) {
			actionBar.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			actionBar.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}
}
