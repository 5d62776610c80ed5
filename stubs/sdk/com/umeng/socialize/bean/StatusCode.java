// Stand-in for the Umeng social SDK's StatusCode: share result codes.
package com.umeng.socialize.bean;

public class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
}
