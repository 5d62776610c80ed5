package com.renrenix.sns.i;

import android.os.Bundle;

/**
 * Receives messages sent through XNotifier to this class name or to the common destination.
 */
public interface MessageDestination {

	/**
	 * 当发送消息时调用此方法
	 * 
	 * @param boxID
	 *            消息ID
	 * @param letter
	 *            信件
	 */
	public void onMessageReceived(int boxID, Bundle letter);

}
