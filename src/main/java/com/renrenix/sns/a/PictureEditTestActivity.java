/*
 * Test screen for the picture editor: the left action item opens MyPictureEditActivity with
 * isNormalPic false, and on an OK result the "picFile" extra, read as a File, is decoded with
 * ImageUtil.getBitMap and shown in the image view.
 */
package com.renrenix.sns.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renrenix.sns.R;
import com.renrenix.sns.u.FileUtil;
import com.renrenix.sns.u.ImageUtil;
import com.renrenix.sns.v.ActionBar;

import java.io.File;

public class PictureEditTestActivity extends BaseActivity {

	private ImageView iv;
	File file;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		iv = (ImageView) this.findViewById(R.id.iv);
	}
	
	@Override
	public void onActionItemSelected(ActionBar actionbar, View itemView, int itemId) {
		switch (itemId) {
		case R.id.frame_actionbar_left_container:
			Intent intent = new Intent(this, MyPictureEditActivity.class);
			intent.putExtra("isNormalPic", false);
			startActivityForResult(intent, 110);
			break;

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			
			file = (File) data.getExtras().get("picFile");
			Bitmap bm = ImageUtil.getBitMap(file, 2);
			iv.setImageBitmap(bm);
		}
	}
	/**
	 * Decodes and shows the last picked file, then deletes it with FileUtil.deleteFold; it reads
	 * the file field, so it depends on onActivityResult having set it.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			Bitmap bm = ImageUtil.getBitMap(file, 2);
			iv.setImageBitmap(bm);
			FileUtil.deleteFold(file);
		}
	}; 
}
