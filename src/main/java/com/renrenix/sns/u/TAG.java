/*
 * Gives each subclass instance a tag holding its runtime class's full name.
 */
package com.renrenix.sns.u;

public abstract class TAG {
	public String TAG;
	
	public TAG(){
		this.TAG = this.getClass().getName();
	}
	
	public String getTAG(){
		return this.TAG;
	}
}
