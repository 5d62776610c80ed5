/*
 * Base for screens shown as a panel docked at the bottom of the window with a dialog animation:
 * after the usual setup, the subclass builds the panel view and it is added to the window with
 * that view's own layout params.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.renrenix.sns.R;

public abstract class BaseDialogActivity extends BaseActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		Window window = getWindow();
		// Gravity pins the window to the bottom, centred horizontally.
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		
		window.getAttributes().windowAnimations = R.style.DialogAnimation;
		
		View contentView = onCreatePanelView(inflater, savedInstanceState);
        addContentView(contentView, contentView.getLayoutParams());
	}
	
	/**
	 * Called once from onCreate; the returned view becomes the panel.
	 */
	public abstract View onCreatePanelView(LayoutInflater inflater,
			Bundle savedInstanceState);
}
