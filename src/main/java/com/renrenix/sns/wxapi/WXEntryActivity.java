/*
 * An activity that receives WeChat responses through the Umeng WeChat callback base class. It logs
 * share results and closes itself after each response.
 */
package com.renrenix.sns.wxapi;

import com.renrenix.sns.o.Log;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements SocializeListeners.SnsPostListener {
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		// The result code is logged as text through Log.e.
		Log.e("WXEntryActivity", eCode+"");
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		// Only a successful share is logged. Every other error code falls through silently.
		case BaseResp.ErrCode.ERR_OK:
			Log.e("WXEntryActivity", "微信分享成功");
			break;

		default:
			break;
		}
		// The activity finishes for every response, whatever the error code.
		finish();
	}

}
