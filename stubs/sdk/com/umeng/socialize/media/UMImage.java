// Stand-in for the Umeng social SDK's UMImage: an image to share.
package com.umeng.socialize.media;

import java.io.File;

import android.content.Context;

public class UMImage {
	public File file;

	public UMImage(Context context, File file) {
		this.file = file;
	}
}
