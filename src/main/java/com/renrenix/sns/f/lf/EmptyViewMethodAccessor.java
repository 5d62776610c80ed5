/*
 * Declares an internal and a public setter for an empty view.
 */
package com.renrenix.sns.f.lf;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
