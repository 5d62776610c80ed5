/*
 * Shows the image at the url given to getIntent in a fullscreen window with the action bar hidden,
 * and closes when the image is tapped.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renrenix.sns.R;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;

/**
 * 全屏查看大图，点击图片关闭
 */
public class ShowImageActivity extends BaseActivity {

	/**
	 * Callers build the launch intent here, so the "url" extra that onCreate reads is always
	 * stored under the same key.
	 */
	public static Intent getIntent(Context context, String url) {
		Intent intent = new Intent(context, ShowImageActivity.class);
		intent.putExtra("url", url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar for this window only.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_image_activity);
		setActionbarVisible(false);
		ImageView iv = (ImageView) findViewById(R.id.show_image_iv);
		new ImageLoader(this).DisplayImage(getIntent().getStringExtra("url"), iv, false);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
	}
}
