package com.synelor.android.api;

import android.content.Context;

import com.synelor.android.error.MessagingException;
import com.synelor.android.http.IcityCommonHttp;
import com.synelor.android.http.IcityHttp;
import com.synelor.android.model.IcdType;
import com.synelor.android.parser.Parser;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.Config;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Base of ApiManager: builds the full address of a path and runs GET or POST requests through
 * IcityHttp and a parser. A server answer whose resultCode is not 0 comes back as
 * MessagingException.
 */
public class Api {

	protected String mVersion;
	protected String mIMEI;
	private IcityHttp mHttp;

	public Api(Context context) {
		mVersion = AndroidUtil.getAppVersion(context);
		mIMEI = AndroidUtil.getDeviceId(context);
		mHttp = new IcityCommonHttp(new DefaultHttpClient(), context);
	}

	/**
	 * The server's address, read on every call so that a changed setting takes effect.
	 */
	protected String getBaseUrl(String path) {
		return Config.Uri.BASE_URIS[Config.VERSION] + "/" + path;
	}

	protected String getFullTcrUrl(String path) {
		return Config.Uri.BASE_URIS[Config.VERSION] + Config.BASE_TCR + path;
	}

	protected String getFullTeacherUrl(String path) {
		return Config.Uri.BASE_URIS[Config.VERSION] + Config.BASE_TEACHER + path;
	}

	@SuppressWarnings("unchecked")
	protected <T extends IcdType> T get(String url, String cookie, Parser<T> parser,
			NameValuePair... params) throws MessagingException {
		return (T) mHttp.doHttpRequest(mHttp.createHttpGet(url, params), cookie, parser);
	}

	@SuppressWarnings("unchecked")
	protected <T extends IcdType> T post(String url, String cookie, Parser<T> parser,
			NameValuePair... params) throws MessagingException {
		return (T) mHttp.doHttpRequest(mHttp.createHttpPost(url, params), cookie, parser);
	}
}
