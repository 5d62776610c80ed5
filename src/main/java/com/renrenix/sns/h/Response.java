/*
 * Carries one parsed reply: HTTP code, server status and message, plus a single result object or
 * list.
 */
package com.renrenix.sns.h;

import java.io.Serializable;
import java.util.List;

public class Response<T> implements Serializable{
	public static final int NETWORK_ERROR = -1;
	
	private static final long serialVersionUID = 5685436363626302889L;
	
	public int code;
	public int status;
	public T data;
	public List<T> dataList;
	public Message message;
}
