/*
 * Collects a method, a path, text parameters and files, then builds an Apache HttpUriRequest
 * against a given host. GET and DELETE put the non-null parameters into a UTF-8 encoded query
 * string. POST and PUT send a multipart body when any file was added and a URL-encoded form
 * otherwise, and they send no body when both maps are empty. addParam and addFile return the same
 * request, so calls can be chained.
 */
package com.renrenix.sns.h;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

public class Request {
	private String url;
	private Method method;
	/**
	 * Keyed by name, so adding the same key twice keeps only the last value; HashMap iteration
	 * order decides the order of parameters on the wire.
	 */
	private HashMap<String, String> params;
	private HashMap<String, File> files;

	public enum Method {
		GET, POST, PUT, DELETE
	}

	public Request(Method method, String uri) {
		this.method = method;
		this.url = uri;
		params = new HashMap<String, String>();
		files = new HashMap<String, File>();
	}

	public Request addParam(String key, String value) {
		params.put(key, value);
		return this;
	}

	public Request addFile(String name, File file) {
		files.put(name, file);
		return this;
	}

	public HttpUriRequest toHttpRequest(String server) {
		// The scheme is fixed to http, and server must already carry any port and path prefix that
		// goes before the request path.
		String requestUrl = "http://" + server + url;
		HttpEntity entity = null;

		switch (method) {
		case GET:
		case DELETE:
			if (!params.isEmpty()) {
				try {

					StringBuffer paramBuf = new StringBuffer();
					for (Map.Entry<String, String> param : params.entrySet()) {
						if (param.getValue() == null)
							continue;// 没有值的参数不发送
						paramBuf.append("&");
						paramBuf.append(param.getKey());
						paramBuf.append("=");
						try {
							paramBuf.append(URLEncoder.encode(param.getValue(), "utf-8"));
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}
					}
					// Each kept entry was prefixed with &, so swapping the first character turns
					// &a=1&b=2 into ?a=1&b=2. If every value was null, the buffer is empty and the
					// URL just gains a lone ?.
					paramBuf.replace(0, 1, "?");
					requestUrl += paramBuf.toString();

				} catch (Exception e) {
				}
			}
			break;
		case POST:
		case PUT:
			// A file forces multipart, and the text parameters then travel in the same body as
			// text parts.
			if (!files.isEmpty()) {
				MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
				for (Map.Entry<String, String> param : params.entrySet()) {
					entityBuilder.addTextBody(param.getKey(), param.getValue());
				}

				for (Map.Entry<String, File> file : files.entrySet()) {
					entityBuilder.addPart(file.getKey(), new FileBody(file.getValue()));
				}

				entity = entityBuilder.build();

			} else if (!params.isEmpty()) {
				List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
				for (Map.Entry<String, String> param : params.entrySet()) {
					pair.add(new BasicNameValuePair(param.getKey(), param.getValue()));
				}

				try {
					entity = new UrlEncodedFormEntity(pair, "utf-8");
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
			break;
		}

		HttpUriRequest request = null;

		switch (method) {
		case GET:
			request = new HttpGet(requestUrl);
			break;
		case POST:
			HttpPost postRequest = new HttpPost(requestUrl);
			if (entity != null) {
				postRequest.setEntity(entity);
				// The content type and encoding headers are copied from the entity only for POST;
				// PUT below sets its entity, possibly null, without them.
				postRequest.setHeader(entity.getContentEncoding());
				postRequest.setHeader(entity.getContentType());
			}
			request = postRequest;
			break;
		case PUT:
			HttpPut putRequest = new HttpPut(requestUrl);
			putRequest.setEntity(entity);
			request = putRequest;
			break;
		case DELETE:
			request = new HttpDelete(requestUrl);
			break;
		}

		return request;
	}
}
