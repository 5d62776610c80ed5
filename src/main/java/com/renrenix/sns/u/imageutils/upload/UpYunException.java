/*
 * Checked exception for a failed upload; it carries the server's reply or the text of the I/O
 * error.
 */
package com.renrenix.sns.u.imageutils.upload;

/**
 * 又拍云上传失败
 */
public class UpYunException extends Exception {
	private static final long serialVersionUID = 1L;

	public UpYunException(String msg) {
		super(msg);
	}
}
