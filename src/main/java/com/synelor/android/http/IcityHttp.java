package com.synelor.android.http;

import com.synelor.android.error.MessagingException;
import com.synelor.android.model.IcdType;
import com.synelor.android.parser.Parser;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Builds GET or POST requests and runs them through a Parser. Params are varargs, so a call with
 * no pairs passes an empty array. Failures come back as MessagingException, and its type code
 * tells them apart.
 */
public interface IcityHttp {

	/**
	 * HttpClient POST请求方法
	 * 
	 * @param url
	 *            :连接URL
	 * @param params
	 *            :参数列表
	 * @return HttpPost 返回请求数据
	 */
	public HttpPost createHttpPost(String url, NameValuePair... params);

	/**
	 * HttpClient GET请求方法
	 * 
	 * @param url
	 *            :连接URL
	 * @param params
	 *            :参数列表
	 * @return HttpGet 返回请求数据
	 */
	public HttpGet createHttpGet(String url, NameValuePair... params);

	/**
	 * 执行http请求数据，并返回
	 * 
	 * @param request
	 *            HttpRequestBase请求方式： HttpPost或HttpGet
	 * @param cookie
	 *            :请求使用的cookie
	 * @param parser
	 *            :对应的Json解析器
	 * @return 解析后的数据
	 * @throws MessagingException
	 */
	public IcdType doHttpRequest(HttpRequestBase request, String cookie,
			Parser<? extends IcdType> parser) throws MessagingException;
}
