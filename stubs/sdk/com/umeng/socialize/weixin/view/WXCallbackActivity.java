// Stand-in for the Umeng social SDK's WXCallbackActivity: hands WeChat's answer (the intent's
// "_wxapi_baseresp_errcode", as the WeChat SDK puts it) to onResp.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public abstract class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseResp resp = new BaseResp();
		resp.errCode = getIntent().getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
		onResp(resp);
	}

	public abstract void onResp(BaseResp resp);
}
