// Stand-in for the Umeng social SDK's UMSocialService: keeps the share content, and a share
// completes at once with success; there is no share board to dismiss.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMSocialService {
	public WeiXinShareContent shareMedia;

	public void setShareMedia(WeiXinShareContent media) {
		shareMedia = media;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, StatusCode.ST_CODE_SUCCESSED, new SocializeEntity());
	}

	public void dismissShareBoard() {
	}
}
