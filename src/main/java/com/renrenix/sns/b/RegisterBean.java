/*
 * Serializable registration result holding the user id and token, both as strings, unlike
 * LoginBean where the id is an int.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

/**
 * 注册返回实体
 */
public class RegisterBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;// 用户ID
	private String tokenkey;// 令牌

	public String getUid() {
		return uid;
	}

	public String getTokenkey() {
		return tokenkey;
	}
}
