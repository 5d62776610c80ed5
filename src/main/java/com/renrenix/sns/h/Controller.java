/*
 * Sends Request objects over one shared HTTP client and turns each JSON reply into a Response.
 * getInstance lazily builds the single instance, and every execute call reuses its client,
 * timeouts and cookie context. Cookies set by one reply therefore go out with later requests until
 * clear swaps in an empty store. setServerAddr changes the static host prefix that execute hands
 * to Request.toHttpRequest, so a switch affects only requests built after it.
 */
package com.renrenix.sns.h;

import android.net.http.AndroidHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenix.sns.o.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class Controller {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String SERVER_WX = "www.momsite.example";
	/**包含两部分,域名部分及uri*/
	public static String SERVER_ADDR = "api.snsapp.example:93/api";
	/**
	 * Records which of the two hosts setServerAddr last chose; it starts true to match the initial
	 * SERVER_ADDR.
	 */
	public static boolean isOuternet=true;
	private static final int CONNECTION_TIMEOUT = 10 * 1000;
	private static final int SO_TIMEOUT = 20 * 1000;

	private AndroidHttpClient httpClient;
	private HttpContext httpContext;
	private HttpParams httpParams;
	private static Controller instance;

	private Gson gson;
	private String TAG = getClass().getSimpleName();

	/**
	 * The timeouts live in httpParams rather than on the client, so they apply only because
	 * execute attaches httpParams to each request.
	 */
	private Controller() {
		httpClient = AndroidHttpClient.newInstance("OnlyMaMa Android Client");
		httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

		httpContext = new BasicHttpContext();
		httpContext.setAttribute("http.cookie-store", new BasicCookieStore());

		gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
	}
	
	public static void setServerAddr(boolean outernet){
		if(outernet){
			SERVER_ADDR = "api.snsapp.example:93/api";
			isOuternet = true;
		}else{
			isOuternet = false;
			SERVER_ADDR = "192.168.61.37:8080/api";
		}
	}
	
	
	public static Controller getInstance() {
		if (instance == null) {
			instance = new Controller();
		}

		return instance;
	}

	public <T> Response<T> execute(Request request, Class<T> dataType) {

		Response<T> response = new Response<T>();
		HttpUriRequest req = request.toHttpRequest(SERVER_ADDR);
		req.setParams(httpParams);
		
		Log.d(TAG, req.getMethod() + " " + req.getURI());

		try {
			HttpResponse resp = httpClient.execute(req, httpContext);
			// Only a 200 reply is parsed. Any other status leaves status, message and data at
			// their defaults, with code holding the HTTP status.
			response.code = resp.getStatusLine().getStatusCode();

			if (response.code == HttpStatus.SC_OK) {
				InputStream in = resp.getEntity().getContent();
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = parser.parse(new InputStreamReader(in)).getAsJsonObject();
				try {
					Log.d(TAG,jsonObj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				JsonElement resultMessage = jsonObj.get("message");
				response.status = jsonObj.get("status").getAsInt();
				if (resultMessage.isJsonObject()) {
					response.message = gson.fromJson(resultMessage, Message.class);
				}

				// A JSON object under result fills data, and an array fills dataList with one
				// converted item per element. Any other shape leaves both null. For example, a
				// result of two objects in an array yields a two-item dataList and null data.
				if (dataType != null && jsonObj.has("result")) {
					JsonElement resultData = jsonObj.get("result");
					if (resultData.isJsonObject()) {
						response.data = gson.fromJson(resultData, dataType);
					} else if (resultData.isJsonArray()) {
						response.dataList = new ArrayList<T>();
						Iterator<JsonElement> elements = resultData.getAsJsonArray().iterator();
						while (elements.hasNext()) {
							response.dataList.add(gson.fromJson(elements.next(), dataType));
						}
					}
				}

				in.close();

			} else {
				resp.getEntity().getContent().close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from a connection timeout to malformed JSON, becomes code 500 instead
			// of an exception. This overwrites a 200 already stored if parsing failed afterwards.
			response.code = 500;
		}

		return response;
	}

	public void clear() {
		// Replacing the store drops every cookie, so later requests go out without the previous
		// session's cookies.
		httpContext.setAttribute("http.cookie-store", new BasicCookieStore());
	}
}
