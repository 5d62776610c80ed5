/*
 * Final guide screen: it hides the action bar, starts a looping wobble on one icon and a loaded
 * animator set on another, and offers login, register and start buttons. Each button opens its
 * destination with FLAG_ACTIVITY_CLEAR_TOP and then finishes the guide. The register path also
 * sets a static context on Register1Fragment first. Back closes all of the application's
 * activities rather than just this one.
 */
package com.renrenix.sns.a;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;

import com.renrenix.sns.R;
import com.renrenix.sns.f.Register1Fragment;

public class Guide4Activity extends BaseActivity implements View.OnClickListener {
	private ImageView t4_icon1;
	private ImageView t4_fixed;
	private ImageView t4_;
	private AnimatorSet animationTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tutorial_4);
		getSupportActionBar().hide();
		initView();
	}

	private void initView() {
		t4_icon1 = (ImageView) findViewById(R.id.t4_icon1);
		t4_fixed = (ImageView) findViewById(R.id.t4_fixed);
		t4_ = (ImageView) findViewById(R.id.t4_);

		findViewById(R.id.t4_login).setOnClickListener(this);
		findViewById(R.id.t4_register).setOnClickListener(this);
		findViewById(R.id.t4_start).setOnClickListener(this);

		// With CycleInterpolator(2) the fraction follows a sine, so the icon swings between +3 and
		// -3 degrees twice per 3000 ms run, starting after 500 ms and repeating forever (-1).
		ObjectAnimator objAnim = ObjectAnimator.ofFloat(t4_icon1, "rotation", 0f, 3f);
		CycleInterpolator interpolator = new CycleInterpolator(2);
		objAnim.setStartDelay(500);
		objAnim.setDuration(3000);
		objAnim.setRepeatCount(-1);
		objAnim.setInterpolator(interpolator);
		// Pivot comes from the size, so it is set once the icon has been laid out.
		t4_icon1.post(new Runnable() {
			public void run() {
				t4_icon1.setPivotX(t4_icon1.getWidth() * 0.47f);
				t4_icon1.setPivotY(t4_icon1.getHeight() * 0.5f);
			}
		});
		objAnim.start();

		// The set is loaded from an animator resource, and setTarget must come before start so its
		// animations act on t4_.
		animationTop = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(),
				R.animator.tutorail_scalate_top);
		
		animationTop.setTarget(t4_);
		animationTop.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.t4_register:
			Intent registerIntent = LoginRegisterActivity.getIntent(getApplicationContext(),
					2);
			// CLEAR_TOP removes activities above an existing instance of the destination rather
			// than stacking a new one on them.
			registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Tells the register screen it was opened from the guide; the application context is
			// kept, not this activity, which finishes below.
			Register1Fragment.src_context = getApplicationContext();
			startActivity(registerIntent);
			break;
		case R.id.t4_login:
			Intent loginIntent = LoginRegisterActivity.getIntent(getApplicationContext(),
					1);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent);
			break;
		case R.id.t4_start:
			Intent startIntent = PostListActivity.getIntent(getApplicationContext(), 1,
					0);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startIntent);
			break;
		}

		// Runs after any of the three buttons, so the guide never stays behind its destination.
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Returning true consumes the key, so the base back handling with its slide does not
			// run as well.
			appContext.finishAllActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
