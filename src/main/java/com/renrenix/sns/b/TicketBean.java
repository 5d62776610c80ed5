/*
 * Serializable holder for the single ticket string obtained with a verification code.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

/**
 * 验证码换取的凭证
 */
public class TicketBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ticket;// 凭证

	public String getTicket() {
		return ticket;
	}
}
