package com.renrenix.sns.f.lf;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows an external class to perform certain operations on the Loading Layouts. They are the Layouts
 * that display the 'Pull to Refresh', 'Release to
 * Refresh' and 'Loading' Views.
 */
public interface ILoadingLayout {

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setPullLabel(CharSequence pullLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the drawable used in the loading layout. This is useful to set if you want a custom loading layout.
	 * 
	 * @param imageDrawable - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Sets the text that shows when the last refresh happened.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set The Typeface for the Loading Text
	 * 
	 * @param typeface Typeface
	 */
	public void setTextTypeface(Typeface typeface);

}
