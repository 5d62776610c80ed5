/*
 * Builds a WeChat share card from a title, text, a local image file and a link to the post's share
 * page on the Controller.SERVER_WX host, then posts it through the social service. Only a
 * successful share notifies the handler, with the status code as the message's what value.
 */
package com.renrenix.sns.o.extra;

import java.io.File;

import android.content.Context;
import android.os.Handler;

import com.renrenix.sns.h.Controller;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享帖子到微信，成功后通知 handler（调用方据此上报分享）
 */
public class WeiXin {
	private UMSocialService mController;
	private Context context;
	private Handler handler;

	public WeiXin(UMSocialService mController, Context context, Handler handler) {
		this.mController = mController;
		this.context = context;
		this.handler = handler;
	}

	public void addWXPlatform(String title, String text, String imagePath, int tid) {
		// imagePath must name a local file; it becomes the card image.
		WeiXinShareContent content = new WeiXinShareContent(new UMImage(context, new File(imagePath)));
		content.setTitle(title);
		content.setShareContent(text);
		content.setTargetUrl("http://" + Controller.SERVER_WX + "/share?tid=" + tid);
		// The content is set on the shared controller before postShare, which sends whatever media
		// was set last.
		mController.setShareMedia(content);
		mController.postShare(context, SHARE_MEDIA.WEIXIN, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Failures and cancels are dropped, so the handler only ever receives
				// ST_CODE_SUCCESSED.
				if (eCode == StatusCode.ST_CODE_SUCCESSED)
					handler.sendEmptyMessage(eCode);
			}
		});
	}
}
