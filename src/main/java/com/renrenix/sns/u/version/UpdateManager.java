/*
 * Offers an app update. A dialog shows the note, and on confirmation a progress dialog opens while
 * a background thread streams the APK from apkUrl into the external cache directory and then opens
 * it in the package installer. setApkUrl and setNote must be called before checkUpdateInfo. The
 * worker reports progress and results by posting to the main looper, and the cancel button only
 * sets a flag that the download loop checks between chunks.
 */
package com.renrenix.sns.u.version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.renrenix.sns.u.ViewUtil;

/**
 * 版本更新：提示更新说明，下载apk到外部缓存目录后打开安装
 */
public class UpdateManager {
	private Context context;
	private String apkUrl;
	private String note;
	private ProgressDialog progressDialog;
	/**
	 * Set by the dialog's cancel button on the main thread; read by the download thread.
	 */
	private boolean cancelled;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(note)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back and outside touches do not close the dialog, so the cancel button is the only way
		// to stop a download.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				cancelled = true;
			}
		});
		progressDialog.show();
		// The dialog is shown before the thread starts, so every progress post has a dialog to
		// update.
		new Thread(download).start();
	}

	private Runnable download = new Runnable() {
		public void run() {
			// The fixed file name means each download overwrites the previous one.
			final File apk = new File(context.getExternalCacheDir(), "update.apk");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				// This is -1 when the server sends no length; progress then stays at 0.
				final int length = conn.getContentLength();
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(apk);
				byte[] buf = new byte[8192];
				int n, count = 0;
				while (!cancelled && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					count += n;
					// count * 100L is computed as a long so large files do not overflow int:
					// 3,000,000 of 12,000,000 bytes gives 25.
					final int progress = length > 0 ? (int) (count * 100L / length) : 0;
					handler.post(new Runnable() {
						public void run() {
							progressDialog.setProgress(progress);
						}
					});
				}
				out.close();
				in.close();
				// After a cancel the partial file is left in place and no installer is opened.
				if (cancelled) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// A file URI with the package-archive MIME type asks the system to open
						// its installer on the APK.
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						// NEW_TASK allows the start even when the stored context is not an
						// activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(new Runnable() {
					public void run() {
						progressDialog.dismiss();
					}
				});
				// ViewUtil.toast switches to the main thread itself, so calling it from this
				// worker thread works.
				ViewUtil.toast(context, "下载失败");
			}
		}
	};
}
