/*
 * Post-level click callbacks that each receive the post id; two of them also take a boolean flag.
 */
package com.renrenix.sns.i;

public interface OnSpaceListenner {
	/**
	 * 发言回复
	 */
	public void clickReleaseReply(int postId);

	public void clickOrderTalk(int postId, boolean isOrder);

	public void clickWithSomebody(int postId, boolean iShare);

}
