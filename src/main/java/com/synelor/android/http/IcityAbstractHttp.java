/*
 * Sends the app's HTTP requests through one shared DefaultHttpClient and hands the answer text to
 * a parser. Callers build a request with createHttpGet or createHttpPost, then pass it to
 * doHttpRequest with an optional cookie and a parser. Network failures and any status other than
 * 200 both surface as MessagingException with NET_IO_ERROR.
 */
package com.synelor.android.http;

import android.content.Context;

import com.synelor.android.error.MessagingException;
import com.synelor.android.model.IcdType;
import com.synelor.android.parser.Parser;
import com.synelor.android.util.Config;
import com.synelor.android.util.JsonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * IcityHttp on DefaultHttpClient: pairs go into the query of a GET and into a form body of a
 * POST, both UTF-8, with the timeouts of Config.Time. The answer is read by JsonUtil.consume.
 */
public abstract class IcityAbstractHttp implements IcityHttp {

	/**
	 * One charset both encodes the outgoing pairs and decodes the answer bodies.
	 */
	private static final String CHARSET = "UTF-8";

	protected DefaultHttpClient mHttpClient;
	protected Context mContext;

	public IcityAbstractHttp(DefaultHttpClient httpClient, Context context) {
		mHttpClient = httpClient;
		mContext = context;
		// Timeouts go on the passed client's params, so they hold for every request made through
		// that client, not just for this object's requests.
		HttpParams httpParams = mHttpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, Config.Time.HTTP_CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, Config.Time.HTTP_SOCKET_TIMEOUT);
	}

	@Override
	public HttpPost createHttpPost(String url, NameValuePair... params) {
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), CHARSET));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch only turns the checked exception
			// into an unchecked one.
			throw new IllegalStateException(e);
		}
		return post;
	}

	@Override
	public HttpGet createHttpGet(String url, NameValuePair... params) {
		// format adds no question mark, so url must already end in one or in an ampersand; for
		// example, url base? with pair (k, "a b") gives base?k=a+b.
		return new HttpGet(url + URLEncodedUtils.format(Arrays.asList(params), CHARSET));
	}

	@Override
	public IcdType doHttpRequest(HttpRequestBase request, String cookie,
			Parser<? extends IcdType> parser) throws MessagingException {
		// The Cookie header is only added when a cookie is given.
		if (cookie != null) {
			request.addHeader("Cookie", cookie);
		}
		String content;
		try {
			HttpResponse response = mHttpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// The body is read before the status check, so the stream of an error answer is still
			// consumed.
			content = EntityUtils.toString(response.getEntity(), CHARSET);
			if (status != HttpStatus.SC_OK) {
				throw new MessagingException(MessagingException.NET_IO_ERROR, "网络连接出错啦(" + status + ")");
			}
		} catch (IOException e) {
			// abort drops the connection, so a half-read answer does not stay on it for a later
			// request.
			request.abort();
			throw new MessagingException(MessagingException.NET_IO_ERROR, "网络连接出错啦...");
		}
		return JsonUtil.consume(parser, content);
	}
}
