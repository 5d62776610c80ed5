/*
 * Serializable login result holding the numeric user id and the token; it has no setters.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

/**
 * 登录返回实体
 */
public class LoginBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int uid;// 用户ID
	private String tokenkey;// 令牌

	public int getUid() {
		return uid;
	}

	public String getTokenkey() {
		return tokenkey;
	}
}
