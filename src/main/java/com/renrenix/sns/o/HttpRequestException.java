/*
 * Checked exception that a QTask's runHttpTask throws to report a request failure as an int type
 * code, which is read back with getType. QTask.run catches it and acts only on
 * NETWORK_UNAVAILABLE, CONNECT_TIMEOUT, READ_TIMEOUT, JSON_PARSE_ERROR and UNLOGIN. The other
 * codes are printed and then dropped.
 */
package com.renrenix.sns.o;

public class HttpRequestException extends Exception {

	private static final long serialVersionUID = -2914696702912899385L;

	/**
	 * 未知异常
	 */
	public final static int UNKOWN_EXCEPTION = 0;

	/**
	 * 无网络
	 */
	public final static int NETWORK_UNAVAILABLE = -1;

	/**
	 * 连接超时
	 */
	public final static int CONNECT_TIMEOUT = -2;

	/**
	 * 未登录
	 */
	public final static int UNLOGIN = -3;

	/**
	 * 文件未找到
	 */
	public final static int FILE_NOTFOUND = -4;

	/**
	 * 响应超时
	 */
	public final static int READ_TIMEOUT = -5;

	/**
	 * HTTP状态错误
	 */
	public final static int HTTP_STATUS_ERROR = -6;

	/**
	 * JSON解析出错
	 */
	public final static int JSON_PARSE_ERROR = -11;

	/**
	 * The type is UNKOWN_EXCEPTION, which QTask ignores.
	 */
	public HttpRequestException() {
		this(UNKOWN_EXCEPTION);
	}

	/**
	 * The message and cause stay null here; use the other overloads to keep the underlying error
	 * for printStackTrace.
	 */
	public HttpRequestException(int type) {
		super();
		this.type = type;
	}

	public HttpRequestException(int type, String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
		this.type = type;
	}

	public HttpRequestException(int type, String detailMessage) {
		super(detailMessage);
		this.type = type;
	}

	public HttpRequestException(int type, Throwable throwable) {
		super(throwable);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Set by every constructor and never changed afterwards.
	 */
	private int type;

}
