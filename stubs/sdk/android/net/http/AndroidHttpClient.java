// Stand-in for the platform's android.net.http.AndroidHttpClient (absent from android-all 35):
// sends each request with HttpURLConnection and answers an httpcore response.
package android.net.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient {
	private final String userAgent;

	private AndroidHttpClient(String userAgent) {
		this.userAgent = userAgent;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	/**
	 * Ignores context and all request headers but the entity's Content-Type, and copies no
	 * response headers; the platform's AndroidHttpClient, built on Apache HttpClient, sends the
	 * request's headers and returns the response's.
	 */
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) request.getURI().toURL().openConnection();
		conn.setConnectTimeout(HttpConnectionParams.getConnectionTimeout(request.getParams()));
		conn.setReadTimeout(HttpConnectionParams.getSoTimeout(request.getParams()));
		conn.setRequestMethod(request.getMethod());
		conn.setRequestProperty("User-Agent", userAgent);
		HttpEntity entity = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
		if (entity != null) {
			if (entity.getContentType() != null)
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
		}
		int code = conn.getResponseCode();
		InputStream in = code / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
		response.setEntity(new InputStreamEntity(in != null ? in : new ByteArrayInputStream(new byte[0])));
		return response;
	}
}
