// Stand-in for the school's server: a test stand-in, not the real server. The account endpoints.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * Registration, verify codes, login, visitor, passwords, the server's clock and the mobile check
 * (ApiManager's create, mobileVerifyCode, verifyCodeChk, login, visitor, newPwd, resetPwd,
 * getSystemDatetime, existsMobile).
 *
 * Verify codes: mobileVerifyCode makes a 6-digit code for a mobile, prints it on the console (the
 * SMS) and keeps it; it stays valid until a new one is sent to that mobile. verifyCodeChk marks the
 * mobile as checked; create needs that mark (RegistAct checks the code, then registers without
 * sending it) and clears it. resetPwd sends the code itself.
 */
public class AccountApi extends Area {

	/** The mobile format the app accepts (StringUtil.isMobilePhone). */
	private static final Pattern MOBILE =
			Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[3678]|18[0-9]|14[57])[0-9]{8}$");

	private final SecureRandom random = new SecureRandom();

	public AccountApi(SchoolServer server) {
		super(server);
	}

	@Override
	public void register(Router router) {
		router.add("common/mobile/verifyCode.json", this::mobileVerifyCode);
		router.add("common/mobile/verifyCodeChk.json", this::verifyCodeChk);
		router.add("common/existsMobile.json", this::existsMobile);
		router.add("teacher/create.json", this::create);
		router.add("teacher/login.json", this::login);
		router.add("teacher/visitor.json", this::visitor);
		router.add("common/newPwd.json", this::newPwd);
		router.add("teacher/resetPwd.json", this::resetPwd);
		router.add("common/datetime.json", this::datetime);
	}

	/** Pairs: mobile. Answer info: VerifyCodeInfoDTO (resultCode, resultInfo). */
	private Reply mobileVerifyCode(Request req) {
		String mobile = mobile(req.param("mobile"));
		String code = String.format("%06d", random.nextInt(1_000_000));
		data.verifyCodes.put(mobile, code);
		System.out.println("[SMS] to " + mobile + ": verify code " + code);
		JSONObject info = new JSONObject(true);
		info.put("resultCode", "0");
		info.put("resultInfo", "验证码已发送至" + mobile);
		return Reply.ok("验证码已发送", info);
	}

	/** Pairs: mobile, validCode. */
	private Reply verifyCodeChk(Request req) {
		String mobile = mobile(req.param("mobile"));
		checkCode(mobile, req.param("validCode"));
		data.verifiedMobiles.add(mobile);
		return Reply.ok("验证通过", null);
	}

	/** Pairs: mobile, personType ("Teacher"). Answer: ExistsMobileMsgDTO, info true when taken. */
	private Reply existsMobile(Request req) {
		String mobile = required(req.param("mobile"), "请输入手机号码");
		return Reply.ok(data.teacherByMobile(mobile) != null);
	}

	/** value JSON: passwd, mobile, name, enforceReg. The mobile must have passed verifyCodeChk. */
	private Reply create(Request req) {
		JSONObject value = req.value();
		String mobile = mobile(value.getString("mobile"));
		String passwd = password(value.getString("passwd"), "请输入密码", "密码格式不正确");
		String name = required(value.getString("name"), "请输入姓名");
		if (data.teacherByMobile(mobile) != null) {
			throw ApiException.refused("该手机号码已注册，请直接登录");
		}
		if (!data.verifiedMobiles.contains(mobile)) {
			throw ApiException.refused("请先验证手机号码");
		}
		Data.Teacher t = new Data.Teacher();
		t.id = data.newId();
		t.mobile = mobile;
		t.password = passwd;
		t.name = name;
		t.accountStatus = "1";
		t.regTime = now();
		data.teachers.add(t);
		data.verifiedMobiles.remove(mobile);
		JSONObject info = new JSONObject(true);
		info.put("id", t.id);
		return Reply.ok("注册成功", info);
	}

	/**
	 * Pairs: loginId, passwd, mobile (the app sends both; either may be empty). The account is
	 * found by loginId, or by a mobile typed as loginId, or by mobile. Answer info: the user
	 * (model.User) with a new sessionId.
	 */
	private Reply login(Request req) {
		String loginId = req.param("loginId");
		String mobile = req.param("mobile");
		if (isEmpty(loginId) && isEmpty(mobile)) {
			throw ApiException.refused("请输入账号");
		}
		String passwd = req.param("passwd");
		if (isEmpty(passwd)) {
			throw ApiException.refused("请输入密码");
		}
		Data.Teacher t = data.teacherByLoginId(loginId);
		if (t == null) {
			t = data.teacherByMobile(loginId);
		}
		if (t == null) {
			t = data.teacherByMobile(mobile);
		}
		if (t == null) {
			throw new ApiException(ApiException.NO_USER, "用户不存在");
		}
		if (!passwd.equals(t.password)) {
			throw ApiException.refused("密码错误");
		}
		Data.Session session = openSession(t);
		t.lastLogin = now();
		return Reply.ok("登录成功", user(t, session, req.param("IMEI")));
	}

	/** Pairs: none but the client's. Answer info: the visitor account with a new visitor session. */
	private Reply visitor(Request req) {
		Data.Teacher t = data.visitorAccount();
		if (t == null) {
			throw new ApiException(ApiException.NO_USER, "游客账号不存在");
		}
		Data.Session session = openSession(t);
		t.lastLogin = now();
		return Reply.ok(user(t, session, req.param("IMEI")));
	}

	/** Pairs: personId, sessionId, oldPwd, newPwd. Not for visitors. */
	private Reply newPwd(Request req) {
		Data.Teacher t = teacher(req, "personId", false);
		String oldPwd = req.param("oldPwd");
		if (isEmpty(oldPwd)) {
			throw ApiException.refused("请输入原始密码");
		}
		String newPwd = password(req.param("newPwd"), "请输入新密码", "新密码格式不正确");
		if (!oldPwd.equals(t.password)) {
			throw ApiException.refused("原始密码不正确");
		}
		t.password = newPwd;
		return Reply.ok("修改成功", null);
	}

	/** value JSON: passwd, mobile, validCode. */
	private Reply resetPwd(Request req) {
		JSONObject value = req.value();
		String mobile = mobile(value.getString("mobile"));
		String passwd = password(value.getString("passwd"), "请输入密码", "密码格式不正确");
		Data.Teacher t = data.teacherByMobile(mobile);
		if (t == null) {
			throw new ApiException(ApiException.NO_USER, "该手机号码未注册");
		}
		checkCode(mobile, value.getString("validCode"));
		t.password = passwd;
		return Reply.ok("密码已重置", null);
	}

	/** Answer: CommonSysDateTimeMsgDTO, info "yyyy-MM-dd HH:mm:ss". */
	private Reply datetime(Request req) {
		return Reply.ok(now());
	}

	// ---- helpers ----

	/** The answer of login and visitor: the keys of model.User. */
	private static JSONObject user(Data.Teacher t, Data.Session session, String imei) {
		JSONObject u = new JSONObject(true);
		u.put("id", t.id);
		u.put("sessionId", session.sessionId);
		u.put("loginId", t.loginId);
		u.put("name", t.name);
		u.put("idCard", t.idCard);
		u.put("sex", t.sex);
		u.put("mobile", t.mobile);
		u.put("email", t.email);
		u.put("imei", imei);
		u.put("weixin", t.weixin);
		u.put("birthday", t.birthday);
		u.put("loginStatus", "1");
		u.put("accountStatus", t.accountStatus);
		u.put("regTime", t.regTime);
		u.put("lastLogin", t.lastLogin);
		u.put("brief", t.brief);
		u.put("imgPath", t.imgPath);
		u.put("certificate", t.certificate);
		u.put("cityId", t.cityId);
		return u;
	}

	private static String mobile(String mobile) {
		String m = required(mobile, "请输入手机号码");
		if (!MOBILE.matcher(m).matches()) {
			throw ApiException.refused("手机号码格式不正确");
		}
		return m;
	}

	/** 6 to 16 characters, as the app's StringUtil.isPswLegal. */
	private static String password(String passwd, String missing, String badFormat) {
		if (isEmpty(passwd)) {
			throw ApiException.refused(missing);
		}
		if (passwd.length() < 6 || passwd.length() > 16) {
			throw ApiException.refused(badFormat);
		}
		return passwd;
	}

	private void checkCode(String mobile, String validCode) {
		String code = required(validCode, "请输入验证码");
		String sent = data.verifyCodes.get(mobile);
		if (sent == null) {
			throw ApiException.refused("请先获取验证码");
		}
		if (!sent.equals(code)) {
			throw ApiException.refused("验证码不正确");
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
