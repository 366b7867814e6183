/*
 * Tests how the data layer builds requests and reads answers, against a loopback HTTP server
 * started fresh for each test. The server's one handler stores the method, path and decoded
 * parameters of each request in fields, then replies with mAnswer and status mStatus. Each test
 * therefore sets those two fields, calls ApiManager, and checks the stored fields afterwards.
 * setUp must run first, because it points Config's base URI at the port the server was given.
 */
package com.synelor.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.synelor.android.AppTestRunner;
import com.synelor.android.dto.StudentListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.util.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The data layer against a loopback server that records each request and answers a given body.
 */
@RunWith(AppTestRunner.class)
public class ApiManagerTest {

	private HttpServer mServer;
	private String mMethod;
	private String mPath;
	private Map<String, String> mPairs;
	private int mStatus;
	private String mAnswer;
	private ApiManager mApi;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when the base URI is
		// built.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			mMethod = exchange.getRequestMethod();
			mPath = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A GET carries its pairs in the query string and a POST in the form body, so the
			// handler decodes whichever one applies.
			mPairs = pairs("GET".equals(mMethod) ? query : body);
			// The test must set mAnswer before making its request, because the handler reads it
			// here for every exchange.
			byte[] out = mAnswer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(mStatus, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		mServer.start();
		// The trailing /synelor is why every asserted path begins with /synelor.
		Config.Uri.BASE_URIS[Config.VERSION] = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/synelor";
		// The status defaults to 200 and persists within a test, so assertType sets both status
		// and body on each call.
		mStatus = 200;
		mApi = ApiManager.getDefaultApiManager(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	/**
	 * Splits on & and then at the first =, so "a=b=c" maps a to "b=c". A pair with no = maps to
	 * "", and a repeated key keeps its last value.
	 */
	private static Map<String, String> pairs(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return map;
	}

	@Test
	public void getSendsItsPairsAndParsesTheAnswer() throws Exception {
		mAnswer = "{\"resultCode\":\"0\",\"resultInfo\":\"ok\",\"info\":[{\"id\":\"7\",\"name\":\"李雷\",\"studentRollId\":\"2015001\"}]}";
		StudentListMsgDTO list = mApi.getStudentList("3", "s1", "12");

		assertEquals("GET", mMethod);
		assertEquals("/synelor/std/list.json", mPath);
		assertEquals("3", mPairs.get("personId"));
		assertEquals("s1", mPairs.get("sessionId"));
		assertEquals("{\"clazzId\":\"12\"}", mPairs.get("value"));
		assertEquals("Android", mPairs.get("os"));
		assertEquals("0", list.getResultCode());
		assertEquals(1, list.getInfo().size());
		assertEquals("李雷", list.getInfo().get(0).getName());
		assertEquals("2015001", list.getInfo().get(0).getStudentRollId());
	}

	@Test
	public void postSendsAFormUnderTheTeacherPrefix() throws Exception {
		mAnswer = "{\"resultCode\":0,\"resultInfo\":\"ok\"}";
		mApi.create("13800000000", "secret", "王老师");

		assertEquals("POST", mMethod);
		assertEquals("/synelor/teacher/create.json", mPath);
		assertEquals("Android", mPairs.get("os"));
		assertTrue(mPairs.get("value").contains("\"name\":\"王老师\""));
		assertTrue(mPairs.get("value").contains("\"enforceReg\":\"false\""));
	}

	@Test
	public void serverRefusalsBecomeTheirExceptionTypes() {
		// Codes 801 and 803 get their own types, and any other non-zero code becomes
		// SERVICE_MESSAGE carrying resultInfo. A body that isn't JSON is a parse error, and HTTP
		// 500 is NET_IO_ERROR whatever the body says.
		assertType("{\"resultCode\":801,\"resultInfo\":\"会话过期\"}", 200, MessagingException.SERVER_ACTION_SESSION_ERROR, "会话过期");
		assertType("{\"resultCode\":803,\"resultInfo\":\"游客无权限\"}", 200, MessagingException.SERVER_ACTION_TOURIST_NO_AUTH, "游客无权限");
		assertType("{\"resultCode\":1,\"resultInfo\":\"密码错误\"}", 200, MessagingException.SERVICE_MESSAGE, "密码错误");
		assertType("not json", 200, MessagingException.JSON_PARSER_ERROR, null);
		assertType("{}", 500, MessagingException.NET_IO_ERROR, null);
	}

	private void assertType(String answer, int status, int type, String message) {
		mAnswer = answer;
		mStatus = status;
		try {
			mApi.login("t1", "pw", "");
			fail("no exception for " + answer);
		} catch (MessagingException e) {
			assertEquals(answer, type, e.getExceptionType());
			if (message != null) {
				assertEquals(message, e.getMessage());
			}
		}
	}

	@Test
	public void anUnreachableServerIsANetworkError() {
		// Stopping the server before the call leaves nothing listening on the port, so the
		// connection attempt fails.
		mServer.stop(0);
		try {
			mApi.getSystemDatetime();
			fail();
		} catch (MessagingException e) {
			assertEquals(MessagingException.NET_IO_ERROR, e.getExceptionType());
		}
	}
}
