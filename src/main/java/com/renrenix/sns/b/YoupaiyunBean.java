/*
 * Serializable set of cloud upload parameters: the policy and signature strings, the bucket name
 * and the id of the post the upload belongs to.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

/**
 * 又拍云上传参数
 */
public class YoupaiyunBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String policy;// 上传策略
	private String signature;// 签名
	private String bucket;// 空间名
	private int tid;// 动态ID

	public String getPolicy() {
		return policy;
	}

	public String getSignature() {
		return signature;
	}

	public String getBucket() {
		return bucket;
	}

	public int getTid() {
		return tid;
	}
}
