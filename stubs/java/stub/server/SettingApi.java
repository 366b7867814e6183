// Stand-in for the school's server: a test stand-in, not the real server. The settings and
// personal-info endpoints.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * My info and settings (ApiManager's retrivePsnInfo, infoSave, introSave, updPhone, updLoginId,
 * feedBack; InfoAct's two multipart uploads and the head-image path).
 *
 * teacher/save.json is shared by introSave (value: id, brief), infoSave (value: id, name, sex as
 * 1 man / 0 woman, email, weixin) and updPhone (value: id, mobile); the keys present in value tell
 * them apart. A new mobile must have passed verifyCodeChk first (EditPhoneAct checks the code,
 * then saves without sending it), as for registration.
 *
 * Uploads: the picture is kept in the FileStore under a new guid, which the answer gives as info
 * and the teacher's imgPath (head image) or certificate keeps; dynamic/img/getImg/HeadImg.do
 * ?guidName=guid answers the picture's bytes.
 */
public class SettingApi extends Area {

	private static final Pattern MOBILE =
			Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[3678]|18[0-9]|14[57])[0-9]{8}$");

	/** guid -> the FileStore URL of an uploaded picture. */
	private final Map<String, String> pictures = new LinkedHashMap<>();

	public SettingApi(SchoolServer server) {
		super(server);
	}

	@Override
	public void register(Router router) {
		router.add("teacher/retrivePsnInfo.json", this::retrivePsnInfo);
		router.add("teacher/save.json", this::save);
		router.add("common/updLoginId.json", this::updLoginId);
		router.add("common/feedback.json", this::feedBack);
		router.add("img/headImg/upload.json", req -> upload(req, true));
		router.add("img/teacherCert/upload.json", req -> upload(req, false));
		router.add("dynamic/img/getImg/HeadImg.do", this::headImg);
	}

	/** Pairs: teacherId, sessionId. Answer info: RetrivePsnInfoInfoDTO. */
	private Reply retrivePsnInfo(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject info = new JSONObject(true);
		info.put("name", t.name);
		info.put("sex", t.sex);
		info.put("email", t.email);
		info.put("weixin", t.weixin);
		info.put("mobile", t.mobile);
		info.put("loginId", t.loginId);
		info.put("imgPath", t.imgPath);
		info.put("accountStatus", t.accountStatus);
		info.put("brief", t.brief);
		info.put("certificate", t.certificate);
		info.put("cityId", t.cityId);
		return Reply.ok(info);
	}

	/** Pairs: sessionId, value (see the class comment). Not for visitors. */
	private Reply save(Request req) {
		JSONObject value = req.value();
		Data.Teacher t = teacher(value.getString("id"), req.param("sessionId"), false);
		if (value.containsKey("mobile")) {
			String mobile = required(value.getString("mobile"), "请输入手机号码");
			if (!MOBILE.matcher(mobile).matches()) {
				throw ApiException.refused("手机号码格式不正确");
			}
			Data.Teacher other = data.teacherByMobile(mobile);
			if (other != null && other != t) {
				throw ApiException.refused("该手机号码已被其他账号使用");
			}
			if (!data.verifiedMobiles.contains(mobile)) {
				throw ApiException.refused("请先验证手机号码");
			}
			t.mobile = mobile;
			data.verifiedMobiles.remove(mobile);
			return Reply.ok("保存成功", null);
		}
		if (value.containsKey("name")) {
			t.name = required(value.getString("name"), "请输入姓名");
			Integer sex = value.getInteger("sex");
			if (sex != null) {
				t.sex = sex.intValue() == 1 ? "男" : "女";
			}
			t.email = value.getString("email");
			t.weixin = value.getString("weixin");
			return Reply.ok("保存成功", null);
		}
		if (value.containsKey("brief")) {
			t.brief = required(value.getString("brief"), "请输入简介");
			return Reply.ok("保存成功", null);
		}
		throw ApiException.refused("没有要保存的内容");
	}

	/** Pairs: personId, sessionId, loginId. Not for visitors. */
	private Reply updLoginId(Request req) {
		Data.Teacher t = teacher(req, "personId", false);
		String loginId = required(req.param("loginId"), "请输入登录名");
		if (loginId.length() < 3 || loginId.length() > 15) {
			throw ApiException.refused("登录名为3-15位字符");
		}
		Data.Teacher other = data.teacherByLoginId(loginId);
		if (other == null) {
			other = data.teacherByMobile(loginId);
		}
		if (other != null && other != t) {
			throw ApiException.refused("该登录名已被使用");
		}
		t.loginId = loginId;
		return Reply.ok("修改成功", null);
	}

	/** Pairs: mobile (the contact typed: a mobile or an email), feedback. No session. */
	private Reply feedBack(Request req) {
		String contact = required(req.param("mobile"), "请输入邮箱或手机号码");
		String text = required(req.param("feedback"), "请输入意见反馈内容");
		Feedback f = new Feedback();
		f.id = data.newId();
		f.mobile = contact;
		f.feedback = text;
		f.time = now();
		data.feedbacks.add(f);
		return Reply.ok("提交成功", null);
	}

	/**
	 * Multipart: file, personId, teacherId, sessionId, imgTypeId, ... Answer: UploadPicMsgDTO, info
	 * the picture's guid.
	 */
	private Reply upload(Request req, boolean head) {
		Data.Teacher t = teacher(req, "personId", false);
		Request.FilePart part = FileStore.filePart(req, "请选择要上传的图片");
		String guid = UUID.randomUUID().toString().replace("-", "");
		pictures.put(guid, server.files().put(part));
		if (head) {
			t.imgPath = guid;
		} else {
			t.certificate = guid;
		}
		return Reply.ok("上传成功", guid);
	}

	/** Pairs: sizeType, guidName. Answers the picture's bytes. */
	private Reply headImg(Request req) {
		String guid = req.param("guidName");
		String url = guid == null ? null : pictures.get(guid);
		return FileStore.answer(req, "guidName", url == null ? null : server.files().get(url));
	}
}
