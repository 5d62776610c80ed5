/*
 * Client-side message ids and broadcast targets. The negative ids stay apart from every positive
 * MessageId value.
 */
package com.renrenix.sns.o;

public class Constants {

	// 客户端异常消息ID
	public final static int NT_SERVER_UNAVAILABLE = -99992; // 服务器不可用
	/**
	 * QTask sends this id when a request fails and the device has no connection, and
	 * NT_SERVER_UNAVAILABLE when it has one.
	 */
	public final static int NT_NETWORK_UNAVAILABLE = -99991; // 无网络
	public final static int NT_SOCKET_SERVER_DISCONNECT = -99993; // socket服务器已断开服务
	public final static int NT_SOCKET_SERVER_CONNECTED = -99994; // socket已连接上服务器
	/**
	 * Matches the extra action that every XNotifier receiver registers, so a message sent here
	 * reaches every registered destination.
	 */
	public final static String NT_COMMON_DESTINATION = "*"; // 公共广播
	
	
	public final static int LOST_SERVER_MAINTAINING = 1;
	public final static int LOST_LOGIN_OTHER = 4;
	

	
}
