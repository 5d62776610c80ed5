/*
 * Posts a file as a multipart form, together with the policy and signature text fields, to the
 * bucket's path on HOST. It throws UpYunException on any reply other than 200 and on any I/O
 * failure.
 */
package com.renrenix.sns.u.imageutils.upload;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

import android.net.http.AndroidHttpClient;

/**
 * 又拍云表单上传：POST policy、signature 和 file 到 http://HOST/bucket
 */
public class Uploader {
	/** 又拍云表单API的域名 */
	public static String HOST = "v0.api.upyun.com";

	public static void upload(String policy, String signature, String bucket, String filePath)
			throws UpYunException {
		// HOST is a public static field, so assigning it sends uploads to another host.
		HttpPost post = new HttpPost("http://" + HOST + "/" + bucket);
		post.setEntity(MultipartEntityBuilder.create().addTextBody("policy", policy)
				.addTextBody("signature", signature).addPart("file", new FileBody(new File(filePath))).build());
		AndroidHttpClient client = AndroidHttpClient.newInstance("OnlyMaMa Android Client");
		try {
			HttpResponse resp = client.execute(post, new BasicHttpContext());
			// The body is read before the status check so that a failure carries the server's
			// message.
			String body = EntityUtils.toString(resp.getEntity());
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new UpYunException(body);
			}
		} catch (IOException e) {
			// I/O failures are wrapped, so callers handle only one checked exception type.
			throw new UpYunException(e.toString());
		}
	}
}
