/*
 * Delivers in-process messages over LocalBroadcastManager, using a class name or "*" as the intent
 * action. sendMessage packs an int box id and a Bundle under BOXID and LETTER. register builds a
 * receiver for a MessageDestination that listens to its own runtime class name and to "*", and
 * returns that receiver. unregister must be given the receiver that register returned. Incoming
 * intents are unpacked and passed to onMessageReceived.
 */
package com.renrenix.sns.o;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrenix.sns.i.MessageDestination;

/**
 * Notifier.java description：封装了消息的实时下发
 */
public class XNotifier extends AppContextSupport {

	private static final String tag = XNotifier.class.getSimpleName();

	public static boolean NOTIFY_ENABLE = true;

	public static final String KEY_BOXID = "BOXID";
	public static final String KEY_LETTER = "LETTER";

	public static final int NT_SERVER_UNAVAILABLE = Constants.NT_SERVER_UNAVAILABLE;

	/**
	 * Same value as Constants.NT_COMMON_DESTINATION, so QTask's error broadcasts match the extra
	 * action added in register.
	 */
	public static final String NT_COMMON_DESTINATION = "*";
	// 公共广播

	private LocalBroadcastManager localBroadcastManager;

	private XNotifier(RenreNixApplication appContext) {
		super(appContext);
		localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
	}

	public static XNotifier getInstance(RenreNixApplication appContext) {
		// Not cached: each call creates a separate notifier, though all of them share the one
		// LocalBroadcastManager for the context.
		return new XNotifier(appContext);
	}

	public void sendMessage(Class<?> destinationActivity, int boxID, Bundle letter) {
		// Uses the fully qualified name, which must equal the receiver's runtime class name. A
		// message addressed to a superclass does not reach an instance of a subclass.
		String destination = destinationActivity.getName();
		sendMessage(destination, boxID, letter);
	}

	public void sendMessage(String destination, int boxID, Bundle letter) {
		// A null letter becomes an empty Bundle, so a message from sendMessage always arrives with
		// a non-null letter.
		if (letter == null) letter = new Bundle();
		Intent intent = new Intent(destination);
		intent.putExtra(KEY_BOXID, boxID);
		intent.putExtra(KEY_LETTER, letter);
		localBroadcastManager.sendBroadcast(intent);
	}

	public BroadcastReceiver register(MessageDestination destination) {
		Class<?> destinationClass = destination.getClass();
		BroadcastReceiver messageReceiver = new InternalMessageReceiver(
				destination);
		IntentFilter filter = new IntentFilter(destinationClass.getName());
		Log.v(tag, "destination = %s, filter = %s", destination.toString(), filter);
		// Adding "*" makes every registered destination also receive common broadcasts, such as
		// the QTask network errors.
		filter.addAction(NT_COMMON_DESTINATION);
		localBroadcastManager.registerReceiver(messageReceiver, filter);
		return messageReceiver;
	}

	public void unregister(BroadcastReceiver messageReceiver) {
		localBroadcastManager.unregisterReceiver(messageReceiver);
	}

	// /////////// 本地通知 //////////
	public void clearNotification() {
		@SuppressWarnings("unused")
		NotificationManager nm = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// //////////// 实现 //////////////
	/**
	 * MessageReceiver.java description：实现MessageDestination接口的消息接收器
	 */
	private static class InternalMessageReceiver extends BroadcastReceiver {

		private MessageDestination destination;

		public InternalMessageReceiver(MessageDestination destination) {
			super();
			this.destination = destination;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing BOXID reads as 0, though sendMessage always sets it.
			int boxID = intent.getIntExtra(KEY_BOXID, 0);
			Bundle letter = intent.getBundleExtra(KEY_LETTER);
			Log.v(tag, "onReceive onMessageReceived letter = %s, boxID = %d", letter, boxID);
			// Exceptions from the destination are printed and swallowed, so a failing handler does
			// not propagate out of onReceive.
			try {
				destination.onMessageReceived(boxID, letter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
