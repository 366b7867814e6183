/*
 * Concrete HTTP helper that adds nothing of its own, handing the client and Android context
 * straight to IcityAbstractHttp.
 */
package com.synelor.android.http;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

public class IcityCommonHttp extends IcityAbstractHttp {
	public IcityCommonHttp(DefaultHttpClient httpClient, Context context) {
		super(httpClient, context);
	}
}
