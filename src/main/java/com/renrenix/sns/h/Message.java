/*
 * Holds the single msg string from a reply, which screens such as TagsChooseActivity show on a
 * non-200 status.
 */
package com.renrenix.sns.h;

import java.io.Serializable;

/**
 * 服务器返回的消息
 */
public class Message implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msg;

	public String getMsg() {
		return msg;
	}
}
