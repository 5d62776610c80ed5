/*
 * Integer message ids. Every value is distinct and positive, so a receiver can switch on one int
 * without clashing with the negative client error ids in Constants.
 */
package com.renrenix.sns.o;

public class MessageId {

	public static final int UPDATE_MYPROFILE = 402;

	public static final int QUERY_MYPROFILE = 401;

	/** 检查更新 */
	public static final int NT_UPDATE = 700;

	public final static int POST_PUSH_SETTING = 600;

	/** 获取图像 */
	public static final int GET_UPYUNIMG = 500;

	/** 发帖跳到订阅 BroadcastReceiver **/
	public static final int GO_DINGYUE = 2013;

	/**  正在获取数据 */
	public final static int START_GETPOST = 3012;

	/** 修改收藏 */
	public static final int MODITIFI_SHOUCANG = 3014;
	
	/** 获取标签列表 **/
	public static final int NT_GET_TAGSLIST = 10000;

	/** 订阅或取消订阅标签 **/
	public static final int NT_PINTAG_OR_CANCEL = 10003;

	/** 赞 、取消赞、收藏、取消收藏**/
	public static final int LIKE = 100;
	/**
	 * Each undo id is its action id plus one: LIKE 100 to 101, FRIEND 200 to 201, FAV 300 to 301.
	 */
	public static final int LIKE_NO = 101;
	public static final int FAV = 300;
	public static final int FAV_NO = 301;
	public static final int FRIEND = 200;
	public static final int FRIEND_NO = 201;
	
	/** 获取帖子 **/
	public static final int GET_POST = 1021;
	/**
	 * Sits one below GET_POST: 1020 versus 1021.
	 */
	public static final int GET_POSTS = 1020;
	
	/** 获取标签   **/
	public static final int GET_TAG = 1001;

	public static final int REPLY_POST = 1033;
	
}
