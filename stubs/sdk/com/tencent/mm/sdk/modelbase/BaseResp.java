// Stand-in for the WeChat SDK's BaseResp: the answer WeChat hands back to the app.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
	}
}
