/*
 * Turns each server call of the teacher client into one blocking request. A method gathers its
 * arguments as name–value pairs, and sometimes packs part of them into a fastjson object sent as a
 * single "value" pair. It then picks a relative path from the nested Uri table, prefixes it with
 * one of three inherited URL helpers, and hands everything to the inherited get or post. Calls
 * that fetch data pass a parser, and whatever get returns with that parser is returned as the
 * method's DTO; calls that only act pass null instead. Most calls also append the inherited
 * mVersion, mIMEI and a fixed os of "Android", and a fastjson JSONException raised inside a call
 * is rewrapped as MessagingException.
 */
package com.synelor.android.api;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.synelor.android.dto.AchieveClazzDetailMsgDTO;
import com.synelor.android.dto.AchieveScoreLevelMsgDTO;
import com.synelor.android.dto.AchieveStudentDetailInfoDTO;
import com.synelor.android.dto.AchieveTrendMsgDTO;
import com.synelor.android.dto.ChengJiFenCengMsgDTO;
import com.synelor.android.dto.ClassListMsgDTO;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.dto.ClazzOptionsMsgDTO;
import com.synelor.android.dto.CommonSysDateTimeMsgDTO;
import com.synelor.android.dto.CourseListMsg8ZtwDTO;
import com.synelor.android.dto.DynamicListMsgDTO;
import com.synelor.android.dto.DynamicReplyListMsgDTO;
import com.synelor.android.dto.ExamineCatalogListMsgDTO;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.dto.ExistsClassMsgDTO;
import com.synelor.android.dto.ExistsMobileMsgDTO;
import com.synelor.android.dto.HomeworkListMsg8ZtwDTO;
import com.synelor.android.dto.HomeworkSaveDetailMsg8ZtwDTO;
import com.synelor.android.dto.HomeworkSendDetailMsg8ZtwDTO;
import com.synelor.android.dto.HomeworkStudentGroupMsg8ZtwDTO;
import com.synelor.android.dto.List8ExamineMsgDTO;
import com.synelor.android.dto.List8SchoolCatalogMsgDTO;
import com.synelor.android.dto.MyClassDetailInfoDTO;
import com.synelor.android.dto.MyClassListInfoDTO;
import com.synelor.android.dto.NoticeMainMsgDTO;
import com.synelor.android.dto.NoticeSaveDetailInfoDTO;
import com.synelor.android.dto.NoticeSendDetailInfoDTO;
import com.synelor.android.dto.NoticeTmpltContextMsgDTO;
import com.synelor.android.dto.PartialSectionMsgDTO;
import com.synelor.android.dto.RankMsgDTO;
import com.synelor.android.dto.RetrivePsnInfoInfoDTO;
import com.synelor.android.dto.SchoolListMsgDTO;
import com.synelor.android.dto.ScoreSectionMsgDTO;
import com.synelor.android.dto.SecquenceUpDownMsgDTO;
import com.synelor.android.dto.StudentDetailInfoDTO;
import com.synelor.android.dto.StudentGuadiansMsgDTO;
import com.synelor.android.dto.StudentListMsgDTO;
import com.synelor.android.dto.StudentNextNOMsgDTO;
import com.synelor.android.dto.TalkContactsMsg8ZtwDTO;
import com.synelor.android.dto.TalkMappingMsgDTO;
import com.synelor.android.dto.TalkSendMsgDTO;
import com.synelor.android.dto.TalkUnReadListMsg8ZtwDTO;
import com.synelor.android.dto.TopicIndexInfoDTO;
import com.synelor.android.dto.TopicListMsgDTO;
import com.synelor.android.dto.TopicMyIndexInfoDTO;
import com.synelor.android.dto.TopicThreadListInfoDTO;
import com.synelor.android.dto.TopicThreadListMsgDTO;
import com.synelor.android.dto.VerifyCodeInfoDTO;
import com.synelor.android.dto.VoteDetailInfoDTO;
import com.synelor.android.dto.VoteIndexInfoDTO;
import com.synelor.android.dto.VoteListMsgDTO;
import com.synelor.android.dto.VoteRemarkListMsgDTO;
import com.synelor.android.dto.VoteUnVoteListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.parser.AchieveClazzDetailParser;
import com.synelor.android.parser.AchieveScoreLevelParser;
import com.synelor.android.parser.AchieveStudentDetailParser;
import com.synelor.android.parser.AchieveTrendParser;
import com.synelor.android.parser.ChengJiFenCengParser;
import com.synelor.android.parser.ClassListParser;
import com.synelor.android.parser.ClazzListParser;
import com.synelor.android.parser.ClazzOptionsParser;
import com.synelor.android.parser.CommonSysDateTimeParser;
import com.synelor.android.parser.CourseListParser;
import com.synelor.android.parser.DynamicListParser;
import com.synelor.android.parser.DynamicReplyListParser;
import com.synelor.android.parser.ExamineCatalogListParser;
import com.synelor.android.parser.ExamineListParser;
import com.synelor.android.parser.ExistsClassParser;
import com.synelor.android.parser.ExistsMobileParser;
import com.synelor.android.parser.HomeworkListParser;
import com.synelor.android.parser.HomeworkSaveDetailParser;
import com.synelor.android.parser.HomeworkSendDetailParser;
import com.synelor.android.parser.HomeworkStudentGroupParser;
import com.synelor.android.parser.List8ExamineParser;
import com.synelor.android.parser.List8SchoolCatalogParser;
import com.synelor.android.parser.MyClassDetailParser;
import com.synelor.android.parser.MyClassListParser;
import com.synelor.android.parser.NoticeMainParser;
import com.synelor.android.parser.NoticeSaveDetailParser;
import com.synelor.android.parser.NoticeSendDetailParser;
import com.synelor.android.parser.NoticeTmpltContextParser;
import com.synelor.android.parser.PartialSectionParser;
import com.synelor.android.parser.RankParser;
import com.synelor.android.parser.RetrivePsnInfoParser;
import com.synelor.android.parser.SchoolListParser;
import com.synelor.android.parser.ScoreSectionParser;
import com.synelor.android.parser.SecquenceUpDownParser;
import com.synelor.android.parser.StudentDetailParser;
import com.synelor.android.parser.StudentGuadiansParser;
import com.synelor.android.parser.StudentListParser;
import com.synelor.android.parser.StudentNextNOParser;
import com.synelor.android.parser.TalkContactsParser;
import com.synelor.android.parser.TalkMappingParser;
import com.synelor.android.parser.TalkSendParser;
import com.synelor.android.parser.TalkUnReadListParser;
import com.synelor.android.parser.TopicDetailParser;
import com.synelor.android.parser.TopicIndexParser;
import com.synelor.android.parser.TopicListParser;
import com.synelor.android.parser.TopicMyIndexParser;
import com.synelor.android.parser.TopicThreadListParser;
import com.synelor.android.parser.UserParser;
import com.synelor.android.parser.VerifyCodeParser;
import com.synelor.android.parser.VoteDetailParser;
import com.synelor.android.parser.VoteIndexParser;
import com.synelor.android.parser.VoteListParser;
import com.synelor.android.parser.VoteRemarkListParser;
import com.synelor.android.parser.VoteUnVoteListParser;
import com.synelor.android.preference.ApiPreference;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Extends Api, which supplies get, post, the getBaseUrl, getFullTcrUrl and getFullTeacherUrl
 * helpers, and the mVersion and mIMEI values read by every request builder here. The methods keep
 * no state between calls, so they can be called in any order once an instance exists.
 */
public class ApiManager extends Api{

	/**
	 * Set on the first call to getDefaultApiManager and never reset, so the same instance serves
	 * every later caller for as long as the class stays loaded.
	 */
	private static ApiManager mInstance;

	/**
	 * Holds the context given at construction, the same object also handed to the Api constructor.
	 */
	private Context mContext;

	/**
	 * Private, so the only way to get an instance is through getDefaultApiManager, which keeps the
	 * single-instance rule.
	 */
	private ApiManager(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Delegates straight to ApiPreference.getCacheKey and reads no field of this instance, so any
	 * instance yields the same key for the same URL and sub key pair.
	 */
	public String getCacheKey(String mUrl, String mSubKey) {
		return ApiPreference.getCacheKey(mUrl, mSubKey);
	}

	/**
	 * The class-level lock makes the null check and the construction one step, so two threads
	 * calling at once cannot build two instances. Only the first caller's context is kept: a
	 * second call passing a different Activity still gets the instance built with the first
	 * context.
	 */
	public synchronized static ApiManager getDefaultApiManager(Context context) {
		if (mInstance == null) {
			mInstance = new ApiManager(context);
		}
		return mInstance;
	}

	
	/*******************教师注册/登陆********************/

	/**
	 * 老师注册
	 * @param mobile
	 * @param passwd
	 * @param name
	 * @throws MessagingException
	 */
	public void create(String mobile, String passwd, String name) throws MessagingException {
		// Registration packs password, mobile and name into one JSON value and adds enforceReg as
		// the string "false", not a JSON boolean. The request is a post to the teacher-prefixed
		// USER_REGIST path, with no parser, so any failure can only surface as an exception thrown
		// by post.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("passwd", passwd);
			jsonObject.put("mobile", mobile);
			jsonObject.put("name", name);
			jsonObject.put("enforceReg", "false");
			post(getFullTeacherUrl(Uri.USER_REGIST), null, null, new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("value",
					jsonObject.toString()));
		} catch (JSONException e) {
			// fastjson's JSONException is unchecked. This catch converts any one raised in the try
			// block, whether from building the payload or from the call, into a MessagingException
			// with JSON_PARSER_ERROR and the original message; other runtime exceptions pass
			// through unchanged.
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * 验证验证码
	 * @param mobile
	 * @param validCode
	 * @throws MessagingException
	 */
	public void verifyCodeChk(String mobile, String validCode) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// Unlike registration, mobile and validCode travel as plain pairs rather than inside a
			// JSON value. The path goes through getBaseUrl, not the teacher prefix, and the method
			// returns nothing, so a rejected code shows up only as an exception from post.
			post(getBaseUrl(Uri.VERIFY_CODE_CHK), null, null, new BasicNameValuePair("version", mVersion), 
					new BasicNameValuePair("IMEI", mIMEI), 
					new BasicNameValuePair("os", "Android"),
					
					new BasicNameValuePair("mobile", mobile),
					new BasicNameValuePair("validCode", validCode)
					);
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * 重新设置登陆密码
	 * @param passwd
	 * @param mobile
	 * @param validCode
	 * @throws MessagingException
	 */
	public void resetPwd(String passwd, String mobile,
			String validCode) throws MessagingException {
		// Password, mobile and validCode are sent together in a single value object, so the server
		// receives the new password and the code proving ownership of the mobile in the same
		// request.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("passwd", passwd);
			jsonObject.put("mobile", mobile);
			jsonObject.put("validCode", validCode);
			// Posted through getFullTeacherUrl, like registration. No parser is passed and the
			// method returns nothing.
			post(getFullTeacherUrl(Uri.USER_RESET_PSW), null, null, new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("value",
					jsonObject.toString()));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	/**
	 * 修改登陆密码
	 * @param personId
	 * @param sessionId
	 * @param oldPwd
	 * @param newPwd
	 * @throws MessagingException
	 */
	public void newPwd(String personId, String sessionId,
			String oldPwd, String newPwd) throws MessagingException {

		try {
			// personId, sessionId and both passwords travel as separate plain pairs; no JSON
			// object is built here. The catch below can therefore only see a JSONException coming
			// from post itself.
			post(getBaseUrl(Uri.USER_NEW_PSW), null, null,
					new BasicNameValuePair("personId", personId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("oldPwd", oldPwd),
					new BasicNameValuePair("newPwd", newPwd),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("IMEI", mIMEI),
					new BasicNameValuePair("os", "Android")
					);

		} catch (JSONException e) {
			throw new MessagingException(
					4, e.getMessage());
		}
	}
	/**
	 * 客户端登陆
	 * @param loginId
	 * @param passwd
	 * @param mobile
	 * @return
	 * @throws MessagingException
	 */
	public User login(String loginId, String passwd, String mobile) throws MessagingException {
		try {
			// All three identifiers, loginId, passwd and mobile, are sent on every call as
			// separate pairs; this method does not choose between them. The reply from the
			// teacher-prefixed login path is turned into the User that UserParser builds.
			return get(getFullTeacherUrl(Uri.USER_LOGIN), null, new UserParser(), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI), new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("loginId", loginId), new BasicNameValuePair("passwd", passwd), new BasicNameValuePair("mobile", mobile));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	/**
	 * 获取手机验证码
	 * @param mobile
	 * @return
	 * @throws MessagingException
	 */
	public VerifyCodeInfoDTO mobileVerifyCode(String mobile) throws MessagingException {
		try {
			// Sends only the mobile plus the client pairs to the base-prefixed verify-code path.
			// The answer comes back as the VerifyCodeInfoDTO built by VerifyCodeParser.
			return get(getBaseUrl(Uri.MOBILE_VERIFYCODE), null, new VerifyCodeParser(), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI), new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("mobile", mobile));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	/**
	 * 老师游客
	 * @return
	 * @throws MessagingException
	 */
	public User visitor() throws MessagingException {
		try {
			// Needs no credentials at all: only version, os and IMEI are sent. The reply goes
			// through the same UserParser as login, so callers handle a visitor and a logged-in
			// teacher as the same User type.
			return get(getFullTeacherUrl(Uri.USER_VISITOR), null, new UserParser(), new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 获取服务器端的系统时间
	 * @return
	 * @throws MessagingException
	 */
	public CommonSysDateTimeMsgDTO getSystemDatetime() throws MessagingException {
		try {
			// Carries nothing but the client pairs. The server time arrives as the
			// CommonSysDateTimeMsgDTO built by CommonSysDateTimeParser.
			return get(getBaseUrl(Uri.COMMON_DATETIME), null, new CommonSysDateTimeParser(), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair(
					"IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/*******************考试********************/

	/**
	 * 考试列表
	 * @param teacherId
	 * @param sessionId
	 * @return
	 * @throws MessagingException
	 */
	public ExamineListMsgDTO getExamineList(String teacherId, String sessionId) throws MessagingException {
		try {
			// Uses the same ExamineListParser and DTO as getExamineList8Clazz. The two differ only
			// in path and in the extra clazzId pair, so a screen can switch between them without
			// changing how it reads the result.
			return get(getFullTcrUrl(Uri.EXAMINE_LIST), null, new ExamineListParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair(
					"os", "Android"), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 某个班级的考试列表
	 * @param teacherId
	 * @param sessionId
	 * @param clazzId
	 * @return
	 * @throws MessagingException
	 */
	public ExamineListMsgDTO getExamineList8Clazz(String teacherId, String sessionId, String clazzId) throws MessagingException {
		try {
			// clazzId is sent as a plain pair here, unlike getStudentList, which wraps its clazzId
			// inside the JSON value.
			return get(getFullTcrUrl(Uri.EXAMINE_LIST_8_CLAZZ), null, new ExamineListParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("clazzId", clazzId), new BasicNameValuePair("os", "Android"), 
					new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * 某个班级的考试目录列表
	 * @param clazzId
	 * @return
	 * @throws MessagingException
	 */
	public ExamineCatalogListMsgDTO getExamineCatalogList(String clazzId) throws MessagingException {
		try {
			// Sends neither teacherId nor sessionId, only clazzId and the client pairs. The path
			// goes through getBaseUrl rather than the tcr prefix used by the other exam lists.
			return get(getBaseUrl(Uri.EXAMINE_CATALOGS_8_CLAZZ), null, new ExamineCatalogListParser(), 
					new BasicNameValuePair("clazzId", clazzId), new BasicNameValuePair("os", "Android"), 
					new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/*******************班级学生********************/
	/**
	 * 班级学生列表
	 * @param personId
	 * @param sessionId
	 * @param clazzId
	 * @return
	 * @throws MessagingException
	 */
	public StudentListMsgDTO getStudentList(String personId, String sessionId, String clazzId) throws MessagingException {
		// Only clazzId goes into the value object, serialized as {"clazzId": id}; personId and
		// sessionId stay plain pairs. Compare getStudentList8Clazz, which sends classId as a plain
		// pair to a different path but parses the reply with the same StudentListParser.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("clazzId", clazzId);
			return get(getBaseUrl(Uri.STUDENT_LIST), null, new StudentListParser(), new BasicNameValuePair("personId", personId), new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair(
					"value", jsonObject.toJSONString()), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 获取班级学生的监护人信息
	 * @param studentId
	 * @return
	 * @throws MessagingException
	 */
	public StudentGuadiansMsgDTO getStudentGuardians(String studentId) throws MessagingException {
		try {
			// Looks up guardians by studentId alone, with no session pair, and parses the reply
			// into StudentGuadiansMsgDTO.
			return get(getBaseUrl(Uri.GUARDIANS), null, new StudentGuadiansParser(), new BasicNameValuePair("studentId", studentId), new BasicNameValuePair("version", mVersion), new BasicNameValuePair(
					"os", "Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}


	/*******************分析********************/

	/**
	 * 学生详情 某次考试各科目统计，某个科目的明细得分
	 * @param teacherId
	 * @param sessionId
	 * @param studentId
	 * @param examineId
	 * @param classify
	 * @return
	 * @throws MessagingException
	 */
	public AchieveStudentDetailInfoDTO achieveStudentDetail(String teacherId, String sessionId, String studentId, String examineId, String classify) throws MessagingException {
		// studentId and examineId go inside the value object, while classify is a separate plain
		// pair passed through exactly as given. achieveClazzDetail sends the same classify pair,
		// fixed to "false".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("studentId", studentId);
			jsonObject.put("examineId", examineId);
			return get(getFullTcrUrl(Uri.ACHIEVE_STUDENTDETAIL), null, new AchieveStudentDetailParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("classify", classify), new BasicNameValuePair("value", jsonObject.toJSONString()), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os",
							"Android"), new BasicNameValuePair("IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 考试的班级列表
	 * @param teacherId
	 * @param sessionId
	 * @param examineId
	 * @return
	 * @throws MessagingException
	 */
	public List8ExamineMsgDTO list8examine(String teacherId, String sessionId, String examineId) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// Only examineId is wrapped in the value. The reply is parsed by List8ExamineParser
			// into the same DTO type that list8examineCatalog returns.
			jsonObject.put("examineId", examineId);

			return get(getFullTcrUrl(Uri.LIST_8_EXAMINE), null, new List8ExamineParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair(
							"IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * 考试的班级列表
	 * @param teacherId
	 * @param sessionId
	 * @param catalogId 目录
	 * @param clazzId 班级
	 * @return
	 * @throws MessagingException
	 */
	public List8ExamineMsgDTO list8examineCatalog(String teacherId, String sessionId, String catalogId, String clazzId) throws MessagingException {
		// Shares List8ExamineParser and the List8ExamineMsgDTO type with list8examine, but the
		// value holds catalogId and clazzId instead of examineId, and the path is
		// LIST_8_EXAMINE_CATALOG.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("catalogId", catalogId);
			jsonObject.put("clazzId", clazzId);
			return get(getFullTcrUrl(Uri.LIST_8_EXAMINE_CATALOG), null, new List8ExamineParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * 查看该次考试所有学生的总分/某科名次
	 * @param teacherId
	 * @param sessionId
	 * @param currPage
	 * @param pageSize
	 * @param courseId 课程ID
	 * @param examineId 考试ID
	 * @param orderBy 排序规则
	 * @param clazzId 班级ID
	 * @return
	 * @throws MessagingException
	 */
	public RankMsgDTO achieveStudentSeq(String teacherId, String sessionId, String currPage, String pageSize, String courseId,
			String examineId, LinkedHashMap<String, String> orderBy, String clazzId) throws MessagingException {
		// courseId, examineId and clazzId are nested in value. Paging and ordering travel as their
		// own pairs, so currPage and pageSize reach the server as the strings the caller built,
		// for example "1" and "20".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("courseId", courseId);
			jsonObject.put("examineId", examineId);
			jsonObject.put("clazzId", clazzId);
			// orderBy is a LinkedHashMap, which iterates in insertion order, so its serialized
			// text follows the order the caller put keys in. For example, putting "total"→"desc"
			// and then "chinese"→"asc" yields {"total":"desc","chinese":"asc"}.
			return get(getFullTcrUrl(Uri.ACHIEVE_STUDENTSEQ), null, new RankParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair(
					"currPage", currPage), new BasicNameValuePair("pageSize", pageSize), new BasicNameValuePair("orderBy", JSONObject.toJSONString(orderBy)), new BasicNameValuePair("value",
							jsonObject.toJSONString()), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 成绩所处层次
	 * @param teacherId
	 * @param sessionId
	 * @param clazzId
	 * @param courseId
	 * @param examineId
	 * @return
	 * @throws MessagingException
	 */
	public ChengJiFenCengMsgDTO achieveLevel(String teacherId, String sessionId, String clazzId, String courseId, String examineId) throws MessagingException {
		// The value uses the same three keys as scoreSection and achieveStudentSeq (courseId,
		// examineId, clazzId). Only the path and the parser differ, so the reply is a
		// ChengJiFenCengMsgDTO.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("courseId", courseId);
			jsonObject.put("examineId", examineId);
			jsonObject.put("clazzId", clazzId);
			return get(getFullTcrUrl(Uri.ACHIEVELEVEL), null, new ChengJiFenCengParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair(
							"IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 班级分数分段
	 * @param clazzId
	 * @param totalScore
	 * @return
	 * @throws MessagingException
	 */
	public AchieveScoreLevelMsgDTO achieveScoreLevel(String clazzId, String totalScore) throws MessagingException {
		try {
			// Sends neither teacherId nor sessionId. clazzId and totalScore go as plain strings,
			// and totalScore is not checked or converted, so whatever format the caller uses
			// reaches the server unchanged.
			return get(getFullTcrUrl(Uri.ACHIEVE_SCORELEVEL), null, new AchieveScoreLevelParser(), new BasicNameValuePair("clazzId", clazzId), new BasicNameValuePair("totalScore", totalScore),
					new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}

	}

	/**
	 * 班级、某科目分数分析走势图
	 * @param teacherId
	 * @param sessionId
	 * @param clazzId
	 * @param courseId
	 * @param examineId
	 * @return
	 * @throws MessagingException
	 */
	public ScoreSectionMsgDTO scoreSection(String teacherId, String sessionId, String clazzId, String courseId, String examineId) throws MessagingException {
		// Builds the same three-key value as achieveLevel, sends it to SCORESECTION, and parses
		// the reply into ScoreSectionMsgDTO.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("courseId", courseId);
			jsonObject.put("examineId", examineId);
			jsonObject.put("clazzId", clazzId);
			return get(getFullTcrUrl(Uri.SCORESECTION), null, new ScoreSectionParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair(
							"IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/*******************作业********************/

	/**
	 * 作业列表
	 * @param teacherId
	 * @param sessionId
	 * @param currPage
	 * @param pageSize
	 * @param status
	 * @return
	 * @throws MessagingException
	 */
	public HomeworkListMsg8ZtwDTO getHomeworkList(String teacherId, String sessionId, String currPage, String pageSize, String status) throws MessagingException {
		try {
			// currPage, pageSize and status are all plain strings handed through untouched. The
			// method does no paging arithmetic; the caller supplies each page number.
			return get(getFullTcrUrl(Uri.HOMEWORK_LIST), null, new HomeworkListParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("currPage", currPage), new BasicNameValuePair("pageSize", pageSize), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI),
					new BasicNameValuePair("os", "Android"), new BasicNameValuePair("status", status));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 后台获取学生组表,这个方法只获取学生分组，不返回具体学生信息
	 * @param teacherId
	 * @param sessionId
	 * @return
	 * @throws MessagingException
	 */
	public HomeworkStudentGroupMsg8ZtwDTO getHomeworkStudentGroup(String teacherId, String sessionId) throws MessagingException {
		try {
			// Sends only the caller's identity and the client pairs. The
			// HomeworkStudentGroupParser result is the group list used when a homework targets
			// particular groups.
			return get(getFullTcrUrl(Uri.HOMEWORK_STUDENTGROUP), null, new HomeworkStudentGroupParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}

	}

	/**
	 * 获取"已发送"的作业单信息
	 * @param teacherId
	 * @param sessionId
	 * @param id
	 * @return
	 * @throws MessagingException
	 */
	public HomeworkSendDetailMsg8ZtwDTO getHomeworkSendDetailMsg8ZtwDTO(String teacherId, String sessionId, String id) throws MessagingException {

		// The homework id is wrapped as {"id": id}. getHomeworkSaveDetailMsg8ZtwDTO builds the
		// identical value but sends it to the saved-draft path with its own parser.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			return get(getFullTcrUrl(Uri.HOMEWORK_SENDDETAIL), null, new HomeworkSendDetailParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair(
							"IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}

	}

	/**
	 * 获取"草稿箱"的作业单信息
	 * @param teacherId
	 * @param sessionId
	 * @param id
	 * @return
	 * @throws MessagingException
	 */
	public HomeworkSaveDetailMsg8ZtwDTO getHomeworkSaveDetailMsg8ZtwDTO(String teacherId, String sessionId, String id) throws MessagingException {
		// Same value shape as the sent-detail call; only HOMEWORK_SAVEDETAIL and
		// HomeworkSaveDetailParser differ, so a wrong id here reads the draft view, not the sent
		// one.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			return get(getFullTcrUrl(Uri.HOMEWORK_SAVEDETAIL), null, new HomeworkSaveDetailParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()), new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair(
							"IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}

	}

	/**
	 * 发布/保存作业
	 * @param teacherId
	 * @param sessionId
	 * @param id
	 * @param groups 仅在whetherAll为false时提交
	 * @param name
	 * @param text
	 * @param estimateTime
	 * @param whetherReceipt
	 * @param whetherAll
	 * @param status
	 * @throws MessagingException
	 */
	public void newHomework8Save(String teacherId, String sessionId, String id, JSONArray groups, String name, String text, String estimateTime, boolean whetherReceipt, boolean whetherAll, int status)
			throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {

			// The id is put in the value on every call. With fastjson's default settings a null
			// value is left out of toJSONString, so a null id simply does not appear in the text
			// sent.
			jsonObject.put("id", id);
			jsonObject.put("name", name);
			jsonObject.put("text", text);
			jsonObject.put("estimateTime", estimateTime);
			// whetherReceipt and whetherAll are stored as JSON booleans and status as a JSON
			// number, so the server receives true/false and 0 or 1, not strings.
			jsonObject.put("whetherReceipt", whetherReceipt);
			jsonObject.put("whetherAll", whetherAll);
			jsonObject.put("status", status);// 0存草稿，1发布
			// groups is only attached when whetherAll is false. With whetherAll true, any array
			// the caller passed is dropped, so a send to everyone never carries a group list.
			if (!whetherAll) {
				jsonObject.put("groups", groups);
			}
			get(
					getFullTcrUrl(Uri.HOMEWORK_NEW),
					null,
					null,

					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject
							.toJSONString()), new BasicNameValuePair(
							"version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)
			);

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}

	}

	/**
	 * 保存/发布作业
	 * @param teacherId
	 * @param sessionId
	 * @param groups 仅在whetherAll为false时提交
	 * @param name
	 * @param text
	 * @param estimateTime
	 * @param whetherReceipt
	 * @param whetherAll
	 * @param status
	 * @throws MessagingException
	 */
	public void newHomework8Create(String teacherId, String sessionId, JSONArray groups, String name, String text, String estimateTime, boolean whetherReceipt, boolean whetherAll, String status)
			throws MessagingException {
		// Mirrors newHomework8Save but sends no id and takes status as a String, so the value
		// carries "status":"1" as text rather than a number. Both methods post to the same
		// HOMEWORK_NEW path.
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("name", name);
			jsonObject.put("text", text);
			jsonObject.put("estimateTime", estimateTime);
			jsonObject.put("whetherReceipt", whetherReceipt);
			jsonObject.put("whetherAll", whetherAll);
			jsonObject.put("status", status);// 0存草稿，1发布
			if (!whetherAll) {
				// The same group rule as newHomework8Save applies: groups are sent only when
				// whetherAll is false.
				jsonObject.put("groups", groups);
			}
			get(getFullTcrUrl(Uri.HOMEWORK_NEW), null, null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject
							.toJSONString()), new BasicNameValuePair(
							"version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)
			);

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}

	}

	/**
	 * 提交作业讨论内容
	 * @param teacherId
	 * @param sessionId
	 * @param discuss_id 作业进行的讨论组编号
	 * @param text 发送的内容
	 * @param perContent
	 * @throws MessagingException
	 */
	public void newHomeworkDiscussContent(String teacherId,
			String sessionId, String discuss_id, String text,
			String perContent) throws MessagingException {
		// discuss_id and text go inside value, while perContent stays a separate plain pair. The
		// call returns nothing, so the new content is not echoed back.
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("discuss_id", discuss_id);
			jsonObject.put("text", text);

			get(getFullTcrUrl(Uri.HOMEWORK_NEWCONTENT), null,
					null, new BasicNameValuePair("teacherId",
							teacherId), new BasicNameValuePair(
							"sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject
							.toJSONString()), new BasicNameValuePair(
							"version", mVersion),
					new BasicNameValuePair("IMEI", mIMEI),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("perContent", perContent));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}

	}

	/*******************班级********************/

	/**
	 * 获取老师的班级列表
	 * @param teacherId
	 * @param sessionId
	 * @return
	 * @throws MessagingException
	 */
	public MyClassListInfoDTO myClassList(String teacherId, String sessionId) throws MessagingException {
		try {
			// Goes through getBaseUrl and MyClassListParser, while getClazzList fetches a class
			// list through the teacher prefix and its own DTO, which also carries the default
			// class.
			return get(getBaseUrl(Uri.CLASS_MYCLASSLIST), null, new MyClassListParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android")

					, new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}

	}
	/**
	 * 获取老师的班级列表和默认班级
	 * @param teacherId
	 * @param sessionId
	 * @return
	 * @throws MessagingException
	 */
	public ClazzListMsg8ZtwDTO getClazzList(String teacherId, String sessionId) throws MessagingException {
		try {
			// Sent through getFullTeacherUrl and parsed by ClazzListParser into
			// ClazzListMsg8ZtwDTO.
			return get(getFullTeacherUrl(Uri.CLAZZ_LIST), null, new ClazzListParser(), new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair("os", "Android"),
					 new BasicNameValuePair("version", mVersion));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}

	}
	
	/**
	 * 设置默认班级
	 * @param teacherId
	 * @param sessionId
	 * @param classId
	 * @throws MessagingException
	 */
	public void setDefaultClazz(String teacherId,
			String sessionId, String classId)
			throws MessagingException {
		// Runs for its effect only: the parser is null and the method returns nothing. classId
		// goes as a plain pair to the base-prefixed teacher/setDefaultClazz path.
		try {
			get(getBaseUrl(Uri.SET_DEFAULT_CLAZZ), null, null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("classId", classId),

					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)

			);
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}

	}
	
	/**
	 * 获取指定班级的班级选项
	 * @param teacherId
	 * @param sessionId
	 * @param classId
	 * @return
	 * @throws MessagingException
	 */
	public ClazzOptionsMsgDTO getClazzOptions(String teacherId,
			String sessionId, String classId) throws MessagingException {
		try {
			// Reads the options for one class by classId. updateClazzOptions sends the same
			// teacherId, sessionId and classId trio to the update path.
			return get(getBaseUrl(Uri.CLAZZ_OPTIONS), null,
					new ClazzOptionsParser(), new BasicNameValuePair(
							"teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("classId", classId),

					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}

	}
	/**
	 * 更新班级
	 * @param teacherId
	 * @param sessionId
	 * @param classId
	 * @param name
	 * @param cipher
	 * @param joinSwitch
	 * @param question
	 * @param answer
	 * @throws MessagingException
	 */
	public void updateClazzOptions(String teacherId, String sessionId,
			String classId, String name, String cipher, String joinSwitch,
			String question, String answer) throws MessagingException {
		// Every option field is sent on each call as its own pair. The method cannot send only the
		// changed ones, so callers pass every value they want the class to hold.
		try {
			get(getBaseUrl(Uri.UPDATE_OPTIONS), null, null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("classId", classId),

					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI),
					new BasicNameValuePair("name", name),
					new BasicNameValuePair("cipher", cipher),
					new BasicNameValuePair("joinSwitch", joinSwitch),
					new BasicNameValuePair("question", question),
					new BasicNameValuePair("answer", answer)
					);
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}

	}
	/**
	 * 学校分类
	 * @param teacherId
	 * @param sessionId
	 * @param catalog
	 * @return
	 * @throws MessagingException
	 */
	public List8SchoolCatalogMsgDTO list8SchoolCatalog(String teacherId,
			String sessionId, String catalog) throws MessagingException {
		try {
			// catalog is handed through as a plain string. Unlike schoolList, this request goes
			// through the tcr prefix and returns List8SchoolCatalogMsgDTO.
			return get(getFullTcrUrl(Uri.COURSE_LIST8SCHOOLCATALOG), null,
					new List8SchoolCatalogParser(), new BasicNameValuePair(
							"teacherId", teacherId), new BasicNameValuePair(
							"sessionId", sessionId), new BasicNameValuePair(
							"catalog", catalog), new BasicNameValuePair(
							"version", mVersion), new BasicNameValuePair("os",
							"Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}
	
	/**
	 * 学校列表
	 * @param teacherId
	 * @param sessionId
	 * @param catalog
	 * @param districtCountyId
	 * @return
	 * @throws MessagingException
	 */
	public SchoolListMsgDTO schoolList(String teacherId,
			String sessionId, String catalog, String districtCountyId)
			throws MessagingException {
		try {
			// Filters by catalog and districtCountyId, both plain pairs, through the base prefix;
			// SchoolListParser builds the result.
			return get(getBaseUrl(Uri.SCHOOL_LIST), null,
					new SchoolListParser(), new BasicNameValuePair("teacherId",
							teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("catalog", catalog),
					new BasicNameValuePair("districtCountyId", districtCountyId),

					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}
	
	
	/**
	 * 班级列表
	 * @param personId
	 * @param sessionId
	 * @param schoolId
	 * @return
	 * @throws MessagingException
	 */
	public ClassListMsgDTO classList(String personId,
			String sessionId, String schoolId)
			throws MessagingException {
		try {
			// Identifies the caller by personId rather than teacherId, and lists the classes of
			// the given schoolId through CLASS_LIST.
			return get(getBaseUrl(Uri.CLASS_LIST), null,
					new ClassListParser(), new BasicNameValuePair("personId",
							personId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("schoolId", schoolId),

					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}
	/**
	 * 创建班级
	 * @param teacherId
	 * @param sessionId
	 * @param catalog
	 * @param schoolId
	 * @param schoolYear
	 * @param classNum
	 * @param name
	 * @param ishead
	 * @param courseId
	 * @param joinSwitch
	 * @param question
	 * @param answer
	 * @throws MessagingException
	 */
	public void classCreate(String teacherId, String sessionId, String catalog, String schoolId, String schoolYear, String classNum,
			String name, String ishead, String courseId, String joinSwitch, String question, String answer) throws MessagingException {
		try {
			get(getBaseUrl(Uri.CLASS_CREATE), null, null, new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair("catalog", catalog),
					new BasicNameValuePair("schoolId", schoolId), new BasicNameValuePair("schoolYear", schoolYear), new BasicNameValuePair("classNum", classNum), new BasicNameValuePair("name", name),
					new BasicNameValuePair("ishead", ishead), new BasicNameValuePair("courseId", courseId), new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI),new BasicNameValuePair("joinSwitch", joinSwitch),
					new BasicNameValuePair("question", question),new BasicNameValuePair("answer", answer));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 申请加入班级
	 * @param teacherId
	 * @param sessionId
	 * @param classId 申请加入的班级
	 * @param courseId 自己教的课程ID
	 * @param ishead 是否班主任
	 * @param join 为true时附带answer参数
	 * @param answer 验证问题所对应的答案
	 * @throws MessagingException
	 */
	public void joinClass(String teacherId, String sessionId, String classId,
			String courseId, String ishead, boolean join, String answer) throws MessagingException {
		try {
			// join decides only whether the answer pair is added. With join false the answer is
			// dropped even if the caller passed one, so both branches otherwise send the same nine
			// pairs to CLASS_JOIN.
			if (join) {
				get(getBaseUrl(Uri.CLASS_JOIN), null, null, new BasicNameValuePair(
						"teacherId", teacherId), new BasicNameValuePair(
						"sessionId", sessionId), new BasicNameValuePair(
						"classId", classId), new BasicNameValuePair("courseId",
						courseId), new BasicNameValuePair("ishead", ishead),
						new BasicNameValuePair("version", mVersion),
						new BasicNameValuePair("os", "Android"),
						new BasicNameValuePair("IMEI", mIMEI),
						new BasicNameValuePair("answer", answer));
			}else{
				get(getBaseUrl(Uri.CLASS_JOIN), null, null, new BasicNameValuePair(
						"teacherId", teacherId), new BasicNameValuePair(
						"sessionId", sessionId), new BasicNameValuePair(
						"classId", classId), new BasicNameValuePair("courseId",
						courseId), new BasicNameValuePair("ishead", ishead),
						new BasicNameValuePair("version", mVersion),
						new BasicNameValuePair("os", "Android"),
						new BasicNameValuePair("IMEI", mIMEI));
			}
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}
	
	/**
	 * 查看班级详情
	 * @param personId
	 * @param sessionId
	 * @param classId
	 * @param status 0-classId查询;其他-cipher查询
	 * @param cipher
	 * @return
	 * @throws MessagingException
	 */
	public MyClassDetailInfoDTO getClassDetail(String personId,
			String sessionId, String classId,int status,String cipher) throws MessagingException {
		try {
			// status picks both the path and the key. With 0 the request goes to CLASS_FIND8ID
			// carrying classId; with any other value, for example 1 or -1, it goes to
			// CLASS_FIND8CIPHER carrying cipher, and classId is not sent. Both branches use
			// MyClassDetailParser, so the caller gets the same DTO either way.
			return status==0?get(getBaseUrl(Uri.CLASS_FIND8ID), null,
					new MyClassDetailParser(), new BasicNameValuePair(
							"personId", personId), new BasicNameValuePair(
							"sessionId", sessionId), new BasicNameValuePair(
							"classId", classId),

					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)):get(getBaseUrl(Uri.CLASS_FIND8CIPHER), null,
							new MyClassDetailParser(), new BasicNameValuePair(
									"personId", personId), new BasicNameValuePair(
									"sessionId", sessionId), new BasicNameValuePair(
									"cipher", cipher),

							new BasicNameValuePair("version", mVersion),
							new BasicNameValuePair("os", "Android"),
							new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	/*******************学生********************/

	/**
	 * 获取学生列表
	 * @param teacherId
	 * @param sessionId
	 * @param classId
	 * @return
	 * @throws MessagingException
	 */
	public StudentListMsgDTO getStudentList8Clazz(String teacherId, String sessionId, String classId) throws MessagingException {
		try {
			// classId travels as a plain pair to the tcr-prefixed STUDENT_LIST_8_CLAZZ path, but
			// the reply uses the same StudentListParser as getStudentList.
			return get(getFullTcrUrl(Uri.STUDENT_LIST_8_CLAZZ), null, new StudentListParser(),
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("classId", classId),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * Creates a student from one value object holding name, roll id, birthday, classId, sex and
	 * the guardian contacts. It differs from saveStudent only in having no id and in targeting
	 * STUDENT_INSERT. The call returns nothing, so the new student's id must be fetched
	 * separately.
	 */
	public void  addStudent(String teacherId,String sessionId,String name,String studentRollId,String birthday,String classId,String sex, JSONArray guarContact) throws MessagingException{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", name);
			jsonObject.put("studentRollId", studentRollId);
			jsonObject.put("birthday", birthday);
			jsonObject.put("classId", classId);
			jsonObject.put("sex", sex);
			// guarContact is nested as a JSON array inside value, not sent as a separate pair, so
			// the guardians travel in the same request as the student.
			jsonObject.put("guarContact", guarContact);
			get(getFullTcrUrl(Uri.STUDENT_INSERT), null, null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}


	/**
	 * 新增学生前获取下一个学号
	 * @param clazzId
	 * @return 
	 * @throws MessagingException 
	 */ 
	public StudentNextNOMsgDTO studentNextStudentNO(String clazzId)  throws MessagingException {
		try {
			// Sends only clazzId and the client pairs, with no session. StudentNextNOParser turns
			// the reply into the number to offer before calling addStudent.
			return get(getBaseUrl(Uri.STUDENT_NEXT_STUDENT_NO), null, new StudentNextNOParser(),
					new BasicNameValuePair("clazzId", clazzId),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * Updates a student through STUDENT_UPDATE using the same value layout as addStudent plus the
	 * id key. A null id would be left out by fastjson's default serialization.
	 */
	public void  saveStudent(String teacherId,String sessionId,
			String id,String name,String studentRollId,String birthday,String classId,String sex, JSONArray guarContact) throws MessagingException{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("name", name);
			jsonObject.put("studentRollId", studentRollId);
			jsonObject.put("birthday", birthday);
			jsonObject.put("classId", classId);
			jsonObject.put("sex", sex);
			jsonObject.put("guarContact", guarContact);
			get(getFullTcrUrl(Uri.STUDENT_UPDATE), null, null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * Fetches one student by studentId through the tcr prefix and parses it with
	 * StudentDetailParser.
	 */
	public StudentDetailInfoDTO getStudentDetail(String teacherId, String sessionId, String studentId) throws MessagingException {
		try {
			return get(getFullTcrUrl(Uri.STUDENT_DETAIL), null, new StudentDetailParser(),
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("studentId", studentId),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	
	
	

	/*******************课程********************/

	
	/**
	 * 获取课程列表
	 * @param teacherId 教师ID
	 * @param sessionId
	 * @param weekNum 学年中的第几周
	 * @param classId 班级ID
	 * @return
	 * @throws MessagingException
	 */
	public CourseListMsg8ZtwDTO getCourseList(String teacherId, String sessionId,
			String weekNum, String classId) throws MessagingException {
		try {
			// weekNum and classId are plain strings passed through untouched. The method does no
			// week arithmetic; the caller picks the week.
			return get(getFullTcrUrl(Uri.COURSE_LIST),
					null,
					new CourseListParser(),
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("classId", classId),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("IMEI", mIMEI),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("weekNum", weekNum)
					);
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	
	/**
	 * 添加评语
	 * @param teacherId
	 * @param sessionId
	 * @param id 课程ID
	 * @param remark 评语
	 * @throws MessagingException
	 */
	public void addRemark(String teacherId, String sessionId,
			int id, String remark) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// id is an int here, so it serializes as a JSON number, for example {"id":42,...}, not
			// as the string "42" that other ids in this class become.
			jsonObject.put("id", id);
			jsonObject.put("remark", remark);

			get(getFullTcrUrl(Uri.COURSE_REMARK), null, null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)

			);

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}

	}

	/*******************分析********************/
	
	public AchieveTrendMsgDTO achieveTrend(String teacherId, String sessionId, String currPage, String pageSize, String studentId, String catalogId,
			String courseId) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {

			// studentId, catalogId and courseId all go in value, while paging stays in separate
			// currPage and pageSize pairs. The reply is parsed into AchieveTrendMsgDTO.
			jsonObject.put("studentId", studentId);
			jsonObject.put("catalogId", catalogId);
			jsonObject.put("courseId", courseId);

			return get(getFullTcrUrl(Uri.ACHIEVETREND), null, new AchieveTrendParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("currPage", currPage), new BasicNameValuePair("pageSize", pageSize), new BasicNameValuePair("value", jsonObject.toJSONString()), new BasicNameValuePair("version",
							mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI)

			);

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	
	/**
	 * 某次考试学生各科目成绩的分布情况
	 * @param teacherId
	 * @param sessionId
	 * @param currPage 当前页
	 * @param pageSize 当前页面大小
	 * @param examineId 考试(examinies)表ID
	 * @return
	 * @throws MessagingException
	 */
	public PartialSectionMsgDTO partialSection(String teacherId,
			String sessionId,String currPage, String pageSize , String examineId) throws MessagingException {

		JSONObject jsonObject = new JSONObject();
		try {
			// Only examineId is nested in value; the paging pairs travel beside it.
			// PartialSectionParser builds the result.
			jsonObject.put("examineId", examineId);

			return get(getFullTcrUrl(Uri.PARTIAL_SECTION), null, new PartialSectionParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),new BasicNameValuePair("currPage", currPage),new BasicNameValuePair("pageSize", pageSize),
					new BasicNameValuePair("value", jsonObject.toJSONString()), new BasicNameValuePair("version",
							mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI)

			);

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}
	
	/**
	 * 某科目的成绩升降
	 * @param teacherId
	 * @param sessionId
	 * @param clazzId
	 * @param currPage 当前页
	 * @param pageSize 当前页面大小
	 * @param examineId 考试(examinies)表ID
	 * @param courseId
	 * @return
	 * @throws MessagingException
	 */
	public SecquenceUpDownMsgDTO sequenceUpDown(String teacherId,
			String sessionId, String clazzId, String currPage, String pageSize,
			String examineId,String courseId) throws MessagingException {

		JSONObject jsonObject = new JSONObject();
		try {
			// Packs examineId, courseId and clazzId into value and sends paging as separate pairs.
			// SecquenceUpDownParser turns the reply into SecquenceUpDownMsgDTO.
			jsonObject.put("examineId", examineId);
			jsonObject.put("courseId", courseId);
			jsonObject.put("clazzId", clazzId);
			return get(getFullTcrUrl(Uri.SEQUENCE_UP_DOWN), null,
					new SecquenceUpDownParser(), new BasicNameValuePair(
							"teacherId", teacherId), new BasicNameValuePair(
							"sessionId", sessionId), new BasicNameValuePair(
							"currPage", currPage), new BasicNameValuePair(
							"pageSize", pageSize), new BasicNameValuePair(
							"value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)

			);

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	/*******************通知********************/

	public NoticeMainMsgDTO noticeList(String teacherId, String sessionId, 
			String status,
			String currPage,
			String pageSize) throws MessagingException {
		try {
			// status, currPage and pageSize are plain string pairs, and the reply is parsed by
			// NoticeMainParser.
			return get(getFullTcrUrl(Uri.NOTICE_LIST), null,
					new NoticeMainParser(), new BasicNameValuePair("teacherId",
							teacherId), new BasicNameValuePair("sessionId",
							sessionId), new BasicNameValuePair("currPage",
							currPage), new BasicNameValuePair("pageSize",
							pageSize), new BasicNameValuePair("status",
									status), new BasicNameValuePair("version",
											mVersion), new BasicNameValuePair("os",
													"Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * Wraps the notice id as {"id": id} and reads it through NOTICE_SAVEDETAIL. noticeSendDetail
	 * builds the same value for the sent view.
	 */
	public NoticeSaveDetailInfoDTO noticeSaveDetail(String teacherId, String sessionId,
			String id)
			throws MessagingException {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			return get(getFullTcrUrl(Uri.NOTICE_SAVEDETAIL), null,
					new NoticeSaveDetailParser(), new BasicNameValuePair(
							"teacherId", teacherId), new BasicNameValuePair(
							"sessionId", sessionId), new BasicNameValuePair(
							"value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)

			);

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * Same value shape as noticeSaveDetail, but sent to NOTICE_SENDDETAIL and parsed by
	 * NoticeSendDetailParser.
	 */
	public NoticeSendDetailInfoDTO noticeSendDetail(String teacherId, String sessionId,
			String id)
			throws MessagingException {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			return get(getFullTcrUrl(Uri.NOTICE_SENDDETAIL), null,
					new NoticeSendDetailParser(),
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)

			);

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * The parameter order differs from newHomeworkDiscussContent: perContent comes before
	 * discuss_id and text here. Callers moving between the two must reorder their arguments; the
	 * value layout itself is the same.
	 */
	public void noticeNewDiscussContent(String teacherId,
			String sessionId, String perContent, String discuss_id, String text) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("discuss_id", discuss_id);
			jsonObject.put("text", text);

			get(getFullTcrUrl(Uri.NOTICE_NEW_DISCUSS_CONTENT), null,
					null, new BasicNameValuePair("teacherId",
							teacherId), new BasicNameValuePair(
							"sessionId", sessionId),

					new BasicNameValuePair("perContent", perContent),
					new BasicNameValuePair("value", jsonObject
							.toJSONString()), new BasicNameValuePair(
							"version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}

	}

	public NoticeTmpltContextMsgDTO noticeTmpltContext(String teacherId, String sessionId,
			String type,
			String currPage,
			String pageSize)
			throws MessagingException {
		try {
			// type, currPage and pageSize are forwarded as plain strings. NoticeTmpltContextParser
			// builds the template list.
			return get(getFullTcrUrl(Uri.NOTICE_TMPLT_CONTEXT), null,
					new NoticeTmpltContextParser(), new BasicNameValuePair(
							"teacherId", teacherId), new BasicNameValuePair(
									"sessionId", sessionId), new BasicNameValuePair("type",
											type),
											new BasicNameValuePair("currPage",
													currPage),
													new BasicNameValuePair("pageSize",
															pageSize), new BasicNameValuePair("version",
																	mVersion), new BasicNameValuePair("os",
																			"Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}




	/*******************互信********************/

	/**
	 * 发送消息
	 * @param personId
	 * @param sessionId
	 * @param toPersonId
	 * @param text
	 * @param talkMapping
	 * @param studentId
	 * @throws MessagingException
	 */
	public TalkSendMsgDTO talkSend(String personId,String sessionId,String toPersonId,String text,String talkMapping,String studentId)
			throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// toPersonId, text, talkMapping and studentId are nested in value. Unlike most send
			// calls, this one passes a parser, so the server's reply comes back as a
			// TalkSendMsgDTO.
			jsonObject.put("toPersonId", toPersonId);
			jsonObject.put("text", text);
			jsonObject.put("talkMapping", talkMapping);
			jsonObject.put("studentId", studentId);
			return get(getBaseUrl(Uri.TALK_SEND), null,
					new TalkSendParser(), new BasicNameValuePair(
							"personId", personId), new BasicNameValuePair(
									"sessionId", sessionId),
									new BasicNameValuePair("version",
											mVersion), 
											new BasicNameValuePair("IMEI", mIMEI)
											, new BasicNameValuePair("os",
													"Android") ,new BasicNameValuePair("value", jsonObject.toJSONString()));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 获取用户未读列表
	 * @param personId
	 * @param sessionId 
	 * @throws MessagingException
	 */
	public TalkUnReadListMsg8ZtwDTO getUnReadList(
			String personId, String sessionId)
					throws MessagingException {
		try {
			// Asks for the caller's unread list with only identity and client pairs;
			// TalkUnReadListParser builds the result.
			return get(getBaseUrl(Uri.TALK_UNREADlIST), null,
					new TalkUnReadListParser(),
					new BasicNameValuePair("personId", personId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os",
							"Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	/**
	 * 转换成小名
	 * @param personId 登录的用户ID
	 * @param sessionId
	 * @param talkMappings 包含IDS
	 * 
	 * @throws MessagingException
	 */

	public TalkMappingMsgDTO getTalkMapping(String personId, String sessionId, JSONArray talkMappings)
			throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// The caller's array is nested under the key talkMappings, so the value text looks
			// like {"talkMappings":[...]}. The array is not sent as a separate pair.
			jsonObject.put("talkMappings", talkMappings);

			return get(getBaseUrl(Uri.TALK_GETTALKMAPPING), null,
					new TalkMappingParser(), new BasicNameValuePair(
							"personId", personId), new BasicNameValuePair(
									"sessionId", sessionId), new BasicNameValuePair("value", jsonObject
											.toJSONString()), new BasicNameValuePair("version",
													mVersion), new BasicNameValuePair("os", "Android"), 
													new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	/**
	 * Fetches the caller's contacts by personId and sessionId; TalkContactsParser builds the
	 * result.
	 */
	public TalkContactsMsg8ZtwDTO getTalkContacts(String personId,
			String sessionId)
					throws MessagingException {
		try {
			return get(getBaseUrl(Uri.TALK_CONTACTS), null,
					new TalkContactsParser(),
					new BasicNameValuePair("personId", personId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os",
							"Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	/*******************讨论********************/

	/**
	 * 讨论的目录
	 * @return
	 * @throws MessagingException
	 */
	public TopicIndexInfoDTO topicIndex() throws MessagingException {
		try {
			// Needs no identity pairs. topicCatalogList uses the same TopicIndexParser on a
			// different path, so both return TopicIndexInfoDTO.
			return get(getBaseUrl(Uri.TOPIC_INDEX), null,
					new TopicIndexParser(), new BasicNameValuePair("version",
							mVersion), new BasicNameValuePair("os", "Android"),
							new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}
	

	/**
	 * 讨论的目录
	 * @return
	 * @throws MessagingException
	 */
	public TopicIndexInfoDTO topicCatalogList() throws MessagingException {
		try {
			// Same parser and DTO as topicIndex; only the TOPIC_CATALOGLIST path differs.
			return get(getBaseUrl(Uri.TOPIC_CATALOGLIST), null,
					new TopicIndexParser(), new BasicNameValuePair("version",
							mVersion), new BasicNameValuePair("os", "Android"),
							new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 话题列表
	 * @param personId
	 * @param sessionId
	 * @param currPage
	 * @param pageSize
	 * @param catalogId
	 * @return
	 * @throws MessagingException
	 */
	public TopicListMsgDTO topicList(String personId,
			String sessionId
			, String currPage,
			String pageSize, String catalogId
			)
					throws MessagingException {
		try {
			// catalogId, currPage and pageSize are plain strings. topicColList reuses
			// TopicListParser without a catalog.
			return get(getBaseUrl(Uri.TOPIC_LIST), null,
					new TopicListParser(), new BasicNameValuePair("personId",
							personId), new BasicNameValuePair("sessionId",
									sessionId),new BasicNameValuePair("currPage",
											currPage), new BasicNameValuePair("pageSize",
													pageSize), new BasicNameValuePair("catalogId",
															catalogId),new BasicNameValuePair("version", mVersion),
															new BasicNameValuePair("os", "Android"),
															new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 我的收藏列表
	 * @param personId
	 * @param sessionId
	 * @param currPage
	 * @param pageSize
	 * @return
	 * @throws MessagingException
	 */
	public TopicListMsgDTO topicColList(String personId,
			String sessionId
			, String currPage,
			String pageSize)
					throws MessagingException {
		try {
			// Same paging pairs and parser as topicList, but without catalogId and sent to
			// TOPIC_COLLIST.
			return get(getBaseUrl(Uri.TOPIC_COLLIST), null,
					new TopicListParser(), new BasicNameValuePair("personId",
							personId), new BasicNameValuePair("sessionId",
									sessionId),new BasicNameValuePair("currPage",
											currPage), new BasicNameValuePair("pageSize",
													pageSize), new BasicNameValuePair("version", mVersion),
													new BasicNameValuePair("os", "Android"),
													new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 我的首页
	 * @param personId
	 * @param sessionId
	 * @return
	 * @throws MessagingException
	 */
	public TopicMyIndexInfoDTO topicMyIndex(String personId,
			String sessionId)
					throws MessagingException {
		try {
			// Sends only identity and client pairs; TopicMyIndexParser builds the result.
			return get(getBaseUrl(Uri.TOPIC_MY_INDEX), null,
					new TopicMyIndexParser(), new BasicNameValuePair("personId",
							personId), new BasicNameValuePair("sessionId",
									sessionId),new BasicNameValuePair("version", mVersion),
									new BasicNameValuePair("os", "Android"),
									new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 话题详情
	 * @param personId
	 * @param sessionId
	 * @param topicId
	 * @return
	 * @throws MessagingException
	 */
	public TopicThreadListInfoDTO topicDetail(String personId,
			String sessionId, String topicId)
					throws MessagingException {
		try {
			// Parsed by TopicDetailParser into a TopicThreadListInfoDTO, not a dedicated detail
			// type.
			return get(getBaseUrl(Uri.TOPIC_DETAIL), null,
					new TopicDetailParser(), new BasicNameValuePair("personId",
							personId), new BasicNameValuePair("sessionId",
									sessionId),new BasicNameValuePair("topicId",
											topicId),new BasicNameValuePair("version", mVersion),
											new BasicNameValuePair("os", "Android"),
											new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 话题－收藏
	 * @param personId
	 * @param sessionId
	 * @param topicId
	 * @param partType
	 * @param collect
	 * @throws MessagingException
	 */
	public void topicParticipant(String personId, String sessionId, String topicId, String partType,
			boolean collect) throws MessagingException {
		try {
			// collect chooses whether the cancel pair is added. With collect false the same
			// request also carries cancel=true; partType is sent unchanged in both cases.
			if (collect) {
				post(getBaseUrl(Uri.TOPIC_PARTICIPANT), null, null, new BasicNameValuePair("personId", personId),
						new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair("topicId", topicId), new BasicNameValuePair("partType", partType), new BasicNameValuePair("version", mVersion),
						new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));
			} else {
				post(getBaseUrl(Uri.TOPIC_PARTICIPANT), null, null, new BasicNameValuePair("personId", personId),
						new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair("topicId", topicId), new BasicNameValuePair("partType", partType), new BasicNameValuePair("cancel", "true"),
						new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));
			}

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 话题－赞
	 * @param personId
	 * @param sessionId
	 * @param topicId
	 * @param topicThreadId
	 * @throws MessagingException
	 */
	public void topicThreadPraise(String personId,
			String sessionId, String topicId, String topicThreadId)
					throws MessagingException {
		try {

			// Posts topicId and topicThreadId together. The call returns nothing, so any new
			// praise count has to be read again.
			post(getBaseUrl(Uri.TOPIC_THREADPRAISE),
					null,
					null,
					new BasicNameValuePair("personId", personId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("topicId", topicId), new BasicNameValuePair("topicThreadId", topicThreadId), new BasicNameValuePair(
							"version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI)

			);

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	/**
	 * 话题回复列表
	 * @param topicId
	 * @param personId
	 * @param sessionId
	 * @return
	 * @throws MessagingException
	 */
	public TopicThreadListMsgDTO topicThreadList(String topicId,
			String personId, String sessionId)
					throws MessagingException {
		try {
			// topicId comes first in the parameter list, before personId and sessionId, unlike
			// most methods here.
			return get(getBaseUrl(Uri.TOPIC_THREAD_LIST), null,
					new TopicThreadListParser(),
					new BasicNameValuePair("topicId", topicId),
					new BasicNameValuePair("personId", personId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 发布/保存话题
	 * @param personId
	 * @param sessionId
	 * @param catalogId 目录（讨论）
	 * @param title
	 * @param text 内容
	 * @param visible 师生可见
	 * @param anonymous 匿名
	 * @param imageIds JSONArray对象：里面是图片的IDS
	 * @param status 状态
	 * @param clazzId 班级ID
	 * @param topicId
	 * @throws MessagingException
	 */
	public void topicCreate(String personId,String sessionId, String catalogId,
			String title, String text, boolean visible, boolean anonymous, JSONArray imageIds, String status,String clazzId,String topicId
			) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// visible and anonymous become JSON booleans, and imageIds is nested as an array
			// inside value.
			jsonObject.put("catalogId", catalogId);
			jsonObject.put("title", title);
			jsonObject.put("text", text);
			jsonObject.put("visible",visible);
			jsonObject.put("anonymous", anonymous);
			jsonObject.put("imageIds", imageIds);
			jsonObject.put("status", status);
			// clazzId and topicId are added only when non-null and non-empty. An empty string
			// leaves the key out entirely rather than sending "".
			if(clazzId!=null&&!clazzId.equals("")){jsonObject.put("clazzId", clazzId);}
			if(topicId!=null&&!topicId.equals("")){jsonObject.put("topicId", topicId);}

			get(getBaseUrl(Uri.TOPIC_CREATE), null, null,
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("personId", personId),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	/**
	 * 添加评论
	 * @param personId
	 * @param sessionId
	 * @param topicId
	 * @param text
	 * @param imageIds
	 */
	public void topicThreadTopic(String personId,
			String sessionId, String topicId, String text, JSONArray imageIds) 
					throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// topicId, text and the image id array are all nested in value, so a comment and its
			// images travel in one request.
			jsonObject.put("topicId", topicId);
			jsonObject.put("text", text);
			jsonObject.put("imageIds", imageIds);
			get(getBaseUrl(Uri.TOPIC_THREADTOPIC), null, null,
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("personId", personId),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/*******************投票********************/

	/**
	 * 发布投票
	 * @param isCreate 是否是新建投票
	 * @param voteId 投票ID
	 * @param personId 当前登录人ID
	 * @param sessionId
	 * @param classId 班级ID
	 * @param title 发布的投票标题
	 * @param text 发布的投票文本
	 * @param items 选项
	 * @param validDate 有效日期
	 * @param partType
	 * @param imgs 发布投票的图片IDs
	 * @throws MessagingException
	 */
	public void voteCreate(boolean isCreate, String voteId, String personId,
			String sessionId, String status, String classId, String title,
			String text, HashMap<String, String> items, String validDate,
			String partType, HashMap<String, String> imgs,
			HashMap<String, String> remark, boolean whetherAll,
			JSONArray stuList, String validDate4Sent,
			JSONArray imgsList) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// items, remark and imgs are HashMaps, so their key order inside value follows HashMap
			// iteration, not insertion order. stuList and imgsList are arrays nested as given.
			jsonObject.put("classId", classId);
			jsonObject.put("title", title);
			jsonObject.put("text", text);
			jsonObject.put("items", items);
			jsonObject.put("validDate", validDate);
			jsonObject.put("whetherAll", whetherAll);
			jsonObject.put("stuList", stuList);
			jsonObject.put("remark", remark);
			jsonObject.put("imgsList", imgsList);
			jsonObject.put("imgs", imgs);
			jsonObject.put("partType", partType);
			// validDate4Sent is added only when non-null and non-empty, while validDate is always
			// put.
			if(validDate4Sent!=null&&!validDate4Sent.equals("")){jsonObject.put("validDate4Sent", validDate4Sent);}

			// status travels as a plain pair, not inside value. Only the update branch adds
			// voteId, so a create call ignores whatever voteId was passed.
			if (isCreate) {
				get(getBaseUrl(Uri.VOTE_CREATE), null, null,
						new BasicNameValuePair("sessionId", sessionId),
						new BasicNameValuePair("personId", personId),
						new BasicNameValuePair("status", status),
						new BasicNameValuePair("value", jsonObject
								.toJSONString()), new BasicNameValuePair(
										"version", mVersion),
										new BasicNameValuePair("os", "Android"),
										new BasicNameValuePair("IMEI", mIMEI));
			} else {
				get(getBaseUrl(Uri.VOTE_UPDATE), null, null,
						new BasicNameValuePair("sessionId", sessionId),
						new BasicNameValuePair("personId", personId),
						new BasicNameValuePair("status", status),
						new BasicNameValuePair("voteId", voteId),
						new BasicNameValuePair("value", jsonObject
								.toJSONString()),
								new BasicNameValuePair("version", mVersion),
								new BasicNameValuePair("os", "Android"),
								new BasicNameValuePair("IMEI", mIMEI));
			}
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	/**
	 * 投票目录
	 * @param personId 当前登录人ID
	 * @param sessionId
	 * @param classId 班级ID
	 * @return
	 * @throws MessagingException
	 */
	public VoteIndexInfoDTO voteIndex(String personId,
			String sessionId, String classId) throws MessagingException {
		try {
			// The classId parameter is sent under the key clazzId.
			return get(getBaseUrl(Uri.VOTE_INDEX), null,
					new VoteIndexParser(), new BasicNameValuePair("personId",
							personId), new BasicNameValuePair("sessionId",
									sessionId), new BasicNameValuePair("clazzId",
											classId), new BasicNameValuePair("version", mVersion),
											new BasicNameValuePair("os", "Android"),
											new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 投票列表
	 * @param classId
	 * @param personId
	 * @param sessionId
	 * @param status
	 * @param currPage
	 * @param pageSize
	 * @return
	 * @throws MessagingException
	 */
	public VoteListMsgDTO voteList(String classId,
			String personId, String sessionId,String status,
			String currPage,
			String pageSize) throws MessagingException {
		try {

			// status must not be null, since equals is called on it. With "1" the request goes to
			// VOTE_TCR_LIST carrying classId and no status; with any other value, for example "0",
			// it goes to VOTE_LIST carrying status and no classId. Both use VoteListParser.
			return status.equals("1") ? get(getBaseUrl(Uri.VOTE_TCR_LIST), null,
					new VoteListParser(), new BasicNameValuePair("personId",
							personId), new BasicNameValuePair("sessionId",
									sessionId), new BasicNameValuePair("classId",
											classId), new BasicNameValuePair("currPage", currPage),
											new BasicNameValuePair("pageSize", pageSize),
											new BasicNameValuePair("version", mVersion),
											new BasicNameValuePair("os", "Android"),
											new BasicNameValuePair("IMEI", mIMEI)) : get(getBaseUrl(Uri.VOTE_LIST), null,
													new VoteListParser(), new BasicNameValuePair("personId",
															personId), new BasicNameValuePair("sessionId",
																	sessionId), new BasicNameValuePair("status",
																			status), new BasicNameValuePair("currPage", currPage),
																			new BasicNameValuePair("pageSize", pageSize),
																			new BasicNameValuePair("version", mVersion),
																			new BasicNameValuePair("os", "Android"),
																			new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 未投票学生
	 * @param personId
	 * @param sessionId
	 * @param voteId
	 * @param currPage
	 * @param pageSize
	 * @return
	 * @throws MessagingException
	 */
	public VoteUnVoteListMsgDTO unvoteList(String personId,
			String sessionId,String voteId,
			String currPage,
			String pageSize) throws MessagingException {
		try {

			// voteId and the paging strings are plain pairs; VoteUnVoteListParser builds the list.
			return get(getBaseUrl(Uri.VOTE_UNVOTELIST), null,
					new VoteUnVoteListParser(), new BasicNameValuePair("personId",
							personId), new BasicNameValuePair("sessionId",
									sessionId), new BasicNameValuePair("voteId",
											voteId)
											, new BasicNameValuePair("currPage", currPage),
											new BasicNameValuePair("pageSize", pageSize),
											new BasicNameValuePair("version", mVersion),
											new BasicNameValuePair("os", "Android"),
											new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 投票详情
	 * @param teacherId
	 * @param sessionId
	 * @param voteId
	 * @return
	 * @throws MessagingException
	 */
	public VoteDetailInfoDTO voteDetail(String teacherId,
			String sessionId,
			String voteId) throws MessagingException {
		try {

			// Identifies the caller as teacherId, not personId like the other vote calls.
			return get(getBaseUrl(Uri.VOTE_DETAIL), null,
					new VoteDetailParser(), new BasicNameValuePair("teacherId",
							teacherId), new BasicNameValuePair("sessionId",
									sessionId),new BasicNameValuePair("voteId",
											voteId),new BasicNameValuePair("version", mVersion),
											new BasicNameValuePair("os", "Android"),
											new BasicNameValuePair("IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 投票回复列表
	 * @param personId 当前登录人ID
	 * @param sessionId 
	 * @param itemId itemID
	 * @param currPage
	 * @param pageSize
	 * @return
	 * @throws MessagingException
	 */
	public VoteRemarkListMsgDTO voteRemarkList(String personId,
			String sessionId
			, String itemId,
			String currPage,
			String pageSize) throws MessagingException {
		try {
			// Looks up remarks by itemId with plain paging strings; VoteRemarkListParser builds
			// the result.
			return get(getBaseUrl(Uri.VOTE_REMARK_LIST), null,
					new VoteRemarkListParser(), new BasicNameValuePair("personId",
							personId), new BasicNameValuePair("sessionId",
									sessionId), new BasicNameValuePair("itemId",
											itemId)
											, new BasicNameValuePair("currPage", currPage),
											new BasicNameValuePair("pageSize", pageSize),
											new BasicNameValuePair("version", mVersion),
											new BasicNameValuePair("os", "Android"),
											new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 发布投票
	 * @param personId 当前登录人ID
	 * @param sessionId
	 * @param voteId
	 * @throws MessagingException
	 */
	public void votePublish(String personId,
			String sessionId,
			String voteId ) throws MessagingException {
		try {

			get(getBaseUrl(Uri.VOTE_PUBLISH), null, null,new BasicNameValuePair("personId",
					personId), new BasicNameValuePair("sessionId",
							sessionId), new BasicNameValuePair("voteId",
									voteId),new BasicNameValuePair("version", mVersion),
									new BasicNameValuePair("os", "Android"),
									new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/*******************个人中心********************/

	/**
	 * 获取老师个人信息
	 * @param teacherId
	 * @param sessionId
	 * @return
	 * @throws MessagingException
	 */
	public RetrivePsnInfoInfoDTO retrivePsnInfo(String teacherId, String sessionId) throws MessagingException {
		try {
			// Parsed by RetrivePsnInfoParser through the teacher prefix.
			return get(getFullTeacherUrl(Uri.RETRIVE_PSN_INFO), null, new RetrivePsnInfoParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"),

					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	
	/**
	 * 个人简介编辑更新
	 * @param id
	 * @param sessionId
	 * @param brief 新的个人简介
	 * @throws MessagingException
	 */
	public void introSave(String id, String sessionId, String brief) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// The value holds only id and brief. introSave, infoSave and updPhone all post to
			// INfo_SAVE and differ only in which keys they put.
			jsonObject.put("id", id);
			jsonObject.put("brief", brief);

			// Sends sessionId but no personId or teacherId pair; the id inside value names the
			// record.
			post(getFullTeacherUrl(Uri.INfo_SAVE), null, null, new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("IMEI", mIMEI), new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair("value", jsonObject.toString()));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 编辑更新个人信息
	 * @param id
	 * @param sessionId
	 * @param name
	 * @param sex
	 * @param email
	 * @param weixin
	 * @throws MessagingException
	 */
	public void infoSave(String id, String sessionId, String name, int sex, String email, String weixin) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("name", name);
			// sex is an int, so it serializes as a JSON number, for example "sex":1.
			jsonObject.put("sex", sex);
			jsonObject.put("email", email);
			jsonObject.put("weixin", weixin);

			// Same path and pair layout as introSave; only the value keys differ.
			post(getFullTeacherUrl(Uri.INfo_SAVE), null, null, new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("IMEI", mIMEI), new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair("value", jsonObject.toString()));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 反馈
	 * @param mobile
	 * @param feedback
	 * @throws MessagingException
	 */
	public void feedBack(String mobile, String feedback) throws MessagingException {
		try {
			// Needs no session: mobile and feedback go as plain pairs to the base-prefixed path.
			post(getBaseUrl(Uri.FEED_BACK), null, null, new BasicNameValuePair("version", mVersion), new BasicNameValuePair("IMEI", mIMEI), new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("mobile", mobile), new BasicNameValuePair("feedback", feedback));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/*******************动态********************/

	
	/**
	 * 动态列表
	 * @param teacherId
	 * @param sessionId
	 * @param type
	 * @param pushTop
	 * @param currPage
	 * @param pageSize
	 * @return
	 * @throws MessagingException
	 */
	public DynamicListMsgDTO dynamicList(String teacherId,
			String sessionId, JSONArray type, String pushTop, int currPage, String pageSize) throws MessagingException {

		JSONObject jsonObject = new JSONObject();
		try {
			// The caller's array is nested as {"type":[...]}, and pushTop stays a separate plain
			// pair.
			jsonObject.put("type", type);

			// currPage arrives as an int and is turned into text by concatenation, so 3 is sent as
			// "3"; pageSize is already a String.
			return get(getFullTcrUrl(Uri.DYNAMIC_LIST), null,
					new DynamicListParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair("value", jsonObject
							.toJSONString()), new BasicNameValuePair("pushTop", pushTop), new BasicNameValuePair("currPage", currPage + ""), new BasicNameValuePair("pageSize", pageSize),
							new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	/**
	 * 动态的发送列表，收藏列表，草稿箱列表
	 * @param type 0-发送列表，1-收藏列表，其他-草稿箱列表
	 * @param teacherId
	 * @param sessionId
	 * @param currPage
	 * @param pageSize
	 * @return
	 * @throws MessagingException
	 */
	public DynamicListMsgDTO dynamicSCUList(int type,
			String teacherId,String sessionId, int currPage,
			int pageSize) throws MessagingException {
		try {
			// type picks the path: 0 selects DYNAMIC_SENT_LIST, 1 selects DYNAMIC_COLLECT_LIST,
			// and any other value, for example 2 or -1, falls to DYNAMIC_SAVE_LIST. All three
			// share DynamicListParser.
			String uri = type == 0 ? Uri.DYNAMIC_SENT_LIST
					: type==1?Uri.DYNAMIC_COLLECT_LIST: Uri.DYNAMIC_SAVE_LIST;
			// Both paging ints are sent as text, for example 1 and 10 become "1" and "10".
			return get(getFullTcrUrl(uri), null,
					new DynamicListParser(), new BasicNameValuePair(
							"teacherId", teacherId), new BasicNameValuePair(
									"sessionId", sessionId), new BasicNameValuePair(
											"currPage", currPage + ""), new BasicNameValuePair(
													"pageSize", pageSize + ""), new BasicNameValuePair("version",
															mVersion), new BasicNameValuePair("os", "Android"),
															new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}
	
	/**
	 * 发布作业
	 * @param id
	 * @param name
	 * @param text
	 * @param estimateTime
	 * @param whetherAll
	 * @param status
	 * @param clazzId
	 * @param stuList
	 * @param whetherDiscuss
	 * @param validDate
	 * @param imgs
	 * @param voiceURL
	 * @param teacherId
	 * @param sessionId
	 * @throws MessagingException
	 */
	public void homeWorkCreate(
			String id, 
			
			String name, 
			String text, 
			String estimateTime,
			boolean whetherAll, 
			String status, 
			String clazzId, 
			JSONArray stuList, 
			boolean whetherDiscuss, 
			String validDate, 
			JSONArray imgs, 
			String voiceURL,
						String teacherId, 
			String sessionId) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {

			
			jsonObject.put("name", name);
			jsonObject.put("text", text);
			jsonObject.put("estimateTime",estimateTime);
			// whetherReceipt is always true here, whatever the caller wants; there is no parameter
			// for it.
			jsonObject.put("whetherReceipt", true);
			jsonObject.put("whetherAll",whetherAll);
			jsonObject.put("status", status);
			jsonObject.put("clazzId", clazzId);
			// stuList is nested as a JSON array, and imgs likewise.
			jsonObject.put("stuList",stuList);// 学生ID
			jsonObject.put("whetherDiscuss", whetherDiscuss);
			jsonObject.put("imgs", imgs);
			// voiceURL and validDate are added only when non-null and non-empty. An empty string
			// leaves the key out entirely.
			if(voiceURL!=null&&!voiceURL.equals("")){jsonObject.put("voiceURL", voiceURL);}
			if(validDate!=null&&!validDate.equals("")){jsonObject.put("validDate", validDate);}
			
			// Without a non-empty id the value has no id key at all.
			if(id!=null&&!id.equals("")){//有ID就覆盖填入，适用于草稿
				jsonObject.put("id", id);
			}
			
			get(getFullTcrUrl(Uri.HOMEWORK_CREATE),
					null,
					null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)

			);



		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}
	
	
	/**
	 * 收藏/取消收藏
	 * @param personId
	 * @param sessionId
	 * @param dynamicId
	 * @param isCollect 是否是收藏动作，true:收藏，false：取消收藏
	 * @throws MessagingException
	 */
	public void dynamicPart(String personId,
			String sessionId, String dynamicId,boolean isCollect) throws MessagingException {
		try {
			
			// Both branches send partType "Collect"; only the cancel branch adds cancel=true. Pair
			// order differs between the branches but the set of pairs is otherwise the same.
			if(isCollect){
				
			post(getFullTcrUrl(Uri.DYNAMIC_PART), null, null,

					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("IMEI", mIMEI),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("personId", personId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("partType", "Collect"),
					new BasicNameValuePair("dynamicId", dynamicId));
			
			}else{
				
				post(getFullTcrUrl(Uri.DYNAMIC_PART), null, null,

						new BasicNameValuePair("version", mVersion),
						new BasicNameValuePair("IMEI", mIMEI),
						new BasicNameValuePair("os", "Android"),
						new BasicNameValuePair("personId", personId),
						new BasicNameValuePair("sessionId", sessionId),
						new BasicNameValuePair("dynamicId", dynamicId),
						new BasicNameValuePair("partType", "Collect"),
						new BasicNameValuePair("cancel", "true"));
				
			}
			
			
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}
	
	/**
	 * 关闭动态
	 * @param personId
	 * @param sessionId
	 * @param dynamicId
	 * @throws MessagingException
	 */
	public void dynamicClose(String personId,
			String sessionId, String dynamicId) throws MessagingException {
		try {
			
		
			// Sends only identity, dynamicId and the client pairs; the call returns nothing.
			post(getFullTcrUrl(Uri.DYNAMIC_CLOSE), null, null,

					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("IMEI", mIMEI),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("personId", personId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("dynamicId", dynamicId));
			
			
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}
	
	
	/**
	 * 评论列表
	 * @param personId
	 * @param sessionId
	 * @param dynamicId
	 * @param currPage
	 * @param pageSize
	 * @return
	 * @throws MessagingException
	 */
	public DynamicReplyListMsgDTO dynamicReplyList(String personId,
			String sessionId, String dynamicId, int currPage,
			int pageSize) throws MessagingException {
		try {
			// Both paging ints are sent as text. DynamicReplyListParser builds the list.
			return get(getFullTcrUrl(Uri.DYNAMIC_REPLY_LIST), null,
					new DynamicReplyListParser(), new BasicNameValuePair(
							"personId", personId), new BasicNameValuePair(
									"sessionId", sessionId), new BasicNameValuePair(
											"dynamicId", dynamicId), new BasicNameValuePair(
													"currPage", currPage + ""), new BasicNameValuePair(
															"pageSize", pageSize + ""), new BasicNameValuePair("version",
																	mVersion), new BasicNameValuePair("os", "Android"),
																	new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e
					.getMessage());
		}
	}

	public void dynamicReply(String personId,
			String sessionId, String dynamicId, String text, String parentId) throws MessagingException {
		try {
			// parentId is added only when non-null and non-empty. An empty string sends the reply
			// without a parentId pair, the same as passing null.
			if (parentId != null&&!parentId.equals("")) {
				post(getFullTcrUrl(Uri.DYNAMIC_REPLY), null, null,

						new BasicNameValuePair("version", mVersion),
						new BasicNameValuePair("IMEI", mIMEI),
						new BasicNameValuePair("os", "Android"),
						new BasicNameValuePair("personId", personId),
						new BasicNameValuePair("sessionId", sessionId),
						new BasicNameValuePair("text", text),
						new BasicNameValuePair("parentId", parentId),
						new BasicNameValuePair("dynamicId", dynamicId));
			} else {
				post(getFullTcrUrl(Uri.DYNAMIC_REPLY), null, null,

						new BasicNameValuePair("version", mVersion),
						new BasicNameValuePair("IMEI", mIMEI),
						new BasicNameValuePair("os", "Android"),
						new BasicNameValuePair("personId", personId),
						new BasicNameValuePair("sessionId", sessionId),
						new BasicNameValuePair("text", text),
						new BasicNameValuePair("dynamicId", dynamicId));
			}
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	
	/**
	 * 校内通知
	 * @param id
	 * @param name
	 * @param text
	 * @param pushTop
	 * @param whetherSMS
	 * @param whetherAll
	 * @param status
	 * @param clazzId
	 * @param stuList
	 * @param whetherDiscuss
	 * @param validDate
	 * @param imgs
	 * @param voiceURL
	 * @param teacherId
	 * @param sessionId
	 * @throws MessagingException
	 */
	public void noticeSchoolCreate(
			String id, 
			
			String name, 
			String text, 
			boolean pushTop,
			boolean whetherSMS, 
			boolean whetherAll, 
			String status, 
			String clazzId, 
			JSONArray stuList, 
			boolean whetherDiscuss, 
			String validDate, 
			JSONArray imgs, 
			String voiceURL,
						String teacherId, 
			String sessionId) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("name", name);
			jsonObject.put("text", text);
			// whetherReceipt is fixed to true and whetherImg to false, so a school notice never
			// asks for an image template.
			jsonObject.put("whetherReceipt", true);
			jsonObject.put("whetherImg", false);
			jsonObject.put("pushTop", pushTop);
			jsonObject.put("status", status);
			jsonObject.put("whetherSMS", whetherSMS);
			jsonObject.put("whetherAll",whetherAll);
			jsonObject.put("clazzId", clazzId);
			jsonObject.put("stuList",stuList);// 学生ID
			jsonObject.put("whetherDiscuss", whetherDiscuss);
			jsonObject.put("imgs", imgs);
			
			// voiceURL and validDate are added only when non-null and non-empty.
			if(voiceURL!=null&&!voiceURL.equals("")){jsonObject.put("voiceURL", voiceURL);}
			if(validDate!=null&&!validDate.equals("")){jsonObject.put("validDate", validDate);}
			
			if(id!=null&&!id.equals("")){//有ID就覆盖填入，适用于草稿
				jsonObject.put("id", id);
			}
			
			get(getFullTcrUrl(Uri.NOTICE_CREATE),
					null,
					null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("type", "1"),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)

			);



		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	
	/**
	 * 考试公报
	 * @param id
	 * @param name
	 * @param text
	 * @param pushTop
	 * @param examine_id
	 * @param whetherAll
	 * @param status
	 * @param clazzId
	 * @param stuList
	 * @param whetherDiscuss
	 * @param validDate
	 * @param teacherId
	 * @param sessionId
	 * @throws MessagingException
	 */
	public void noticeScoreCreate(
			String id, 
			
			String name, 
			String text, 
			boolean pushTop,
			String examine_id, boolean whetherAll, String status, String clazzId, JSONArray stuList, boolean whetherDiscuss, String validDate, 
			String teacherId, 
			String sessionId) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("name", name);
			jsonObject.put("text", text);
			jsonObject.put("whetherReceipt", true);
			jsonObject.put("whetherImg", false);
			// pushTop comes from the caller, while whetherReceipt and whetherImg are fixed as in
			// noticeSchoolCreate.
			jsonObject.put("pushTop", pushTop);
			jsonObject.put("status", status);
			jsonObject.put("whetherAll", whetherAll);
			jsonObject.put("clazzId", clazzId);
			jsonObject.put("stuList", stuList);
			// examine_id links the notice to an exam. There is no imgs or voiceURL key for this
			// kind.
			jsonObject.put("examine_id", examine_id);
			jsonObject.put("whetherDiscuss", whetherDiscuss);
			if(validDate!=null&&!validDate.equals("")){jsonObject.put("validDate", validDate);}
			
			if(id!=null&&!id.equals("")){//有ID就覆盖填入，适用于草稿
				jsonObject.put("id", id);
			}
			
			get(getFullTcrUrl(Uri.NOTICE_CREATE),
					null,
					null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("type", "2"),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)

			);



		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	/**
	 * 班级整体分析
	 * @param teacherId
	 * @param sessionId
	 * @param clazzId
	 * @param examineId
	 * @return
	 * @throws MessagingException
	 */
		public AchieveClazzDetailMsgDTO achieveClazzDetail(String teacherId,String sessionId,String clazzId,String examineId) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// clazzId and examineId go in value, and classify is fixed to the string "false"
			// rather than taken from the caller as in achieveStudentDetail.
			jsonObject.put("clazzId", clazzId);
			jsonObject.put("examineId", examineId);
			return get(getFullTcrUrl(Uri.ACHIEVE_CLAZZ_DETAIL), null, new AchieveClazzDetailParser(), new BasicNameValuePair("teacherId", teacherId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("classify", "false"), new BasicNameValuePair("value", jsonObject.toJSONString()), 
					new BasicNameValuePair("version", mVersion), new BasicNameValuePair("os","Android"), new BasicNameValuePair("IMEI", mIMEI));

		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	
	/**
	 * 颁奖典礼
	 * @param id
	 * @param name
	 * @param text
	 * @param imgTmpltId
	 * @param whetherAll
	 * @param status
	 * @param clazzId
	 * @param stuList
	 * @param whetherDiscuss
	 * @param validDate
	 * @param student_id
	 * @param teacherId
	 * @param sessionId
	 * @param awardType
	 * @throws MessagingException
	 */
	public void noticeAwardCreate(
			String id, 
			
			String name, 
			String text, 
			String imgTmpltId,
			
			boolean whetherAll, String status, String clazzId, JSONArray stuList, boolean whetherDiscuss, String validDate, 
			String student_id,
			
			String teacherId, 
			String sessionId,
			String awardType
			) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("name", name);
			jsonObject.put("text", text);
			jsonObject.put("whetherReceipt", true);
			// whetherImg is fixed to true and imgTmpltId is always put, while pushTop is fixed to
			// false.
			jsonObject.put("whetherImg", true);
			jsonObject.put("imgTmpltId", imgTmpltId);
			jsonObject.put("pushTop", false);
			jsonObject.put("status", status);
			
			jsonObject.put("whetherAll", whetherAll);
			jsonObject.put("clazzId", clazzId);
			jsonObject.put("stuList", stuList);
			
			jsonObject.put("whetherDiscuss", whetherDiscuss);
			// student_id names the student the notice is about, separate from the stuList of
			// recipients.
			jsonObject.put("student_id", student_id);
			if(validDate!=null&&!validDate.equals("")){jsonObject.put("validDate", validDate);}
			
			if(id!=null&&!id.equals("")){//有ID就覆盖填入，适用于草稿
				jsonObject.put("id", id);
			}
			
			get(getFullTcrUrl(Uri.NOTICE_CREATE),
					null,
					null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("type", awardType),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI)
			);



		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR,
					e.getMessage());
		}
	}

	/**
	 * 新建/修改通知（NoticeNewAct 与 NoticeDetail4* 页面）。NOTICE_CREATE, type 1-5 as the pair; no class
	 * or student list is sent: the server keeps a draft's recipients, or takes the default class
	 * (only student_id when sendType is "1").
	 * @param isUpdate 1: id names the draft saved again or sent
	 * @param status 0:保存 1:发布
	 */
	public void noticeCreate(int isUpdate, String id, String teacherId, String sessionId, int type,
			String name, String text, boolean whetherReceipt, boolean whetherImg, boolean pushTop,
			int status, String examine_id, String student_id, String sendType, String imgTmpltId)
			throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// Every field is always put. Only id is conditional, and fastjson's default
			// serialization leaves out null values, so for example a null examine_id just does not
			// appear.
			jsonObject.put("name", name);
			jsonObject.put("text", text);
			jsonObject.put("whetherReceipt", whetherReceipt);
			jsonObject.put("whetherImg", whetherImg);
			jsonObject.put("pushTop", pushTop);
			// status is an int turned into text, so 1 is sent as "1", a JSON string.
			jsonObject.put("status", String.valueOf(status));
			jsonObject.put("examine_id", examine_id);
			jsonObject.put("student_id", student_id);
			jsonObject.put("sendType", sendType);
			jsonObject.put("imgTmpltId", imgTmpltId);
			// id is added only when isUpdate is exactly 1 and id is non-empty. isUpdate 0 or 2, or
			// an empty id, leaves the id key out.
			if (isUpdate == 1 && id != null && !id.equals("")) {
				jsonObject.put("id", id);
			}
			get(getFullTcrUrl(Uri.NOTICE_CREATE), null, null,
					new BasicNameValuePair("teacherId", teacherId),
					new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("type", String.valueOf(type)),
					new BasicNameValuePair("value", jsonObject.toJSONString()),
					new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 更改登陆账号
	 * @param personId
	 * @param sessionId
	 * @param loginId
	 * @throws MessagingException
	 */
	public void updLoginId(String personId, String sessionId, String loginId) throws MessagingException {
		try {
			// personId, sessionId and the new loginId are plain pairs posted to the base-prefixed
			// path.
			post(getBaseUrl(Uri.COMMON_UPDLOGINID), null, null, new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("IMEI", mIMEI), new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("personId", personId), new BasicNameValuePair("sessionId", sessionId),
					new BasicNameValuePair("loginId", loginId));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

	/**
	 * 更改用户绑定的手机号
	 * @param id
	 * @param sessionId
	 * @param mobile
	 * @throws MessagingException
	 */
	public void updPhone(String id, String sessionId, String mobile) throws MessagingException {
		JSONObject jsonObject = new JSONObject();
		try {
			// Posts to INfo_SAVE with just id and mobile in value, so it shares the path, helper
			// and pair layout of introSave and infoSave.
			jsonObject.put("id", id);
			jsonObject.put("mobile", mobile);

			post(getFullTeacherUrl(Uri.INfo_SAVE), null, null, new BasicNameValuePair("version", mVersion),
					new BasicNameValuePair("IMEI", mIMEI), new BasicNameValuePair("os", "Android"),
					new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair("value", jsonObject.toString()));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * 判断学校-年级下该班级名字是否被注册
	 * @param schoolId 学校id
	 * @param schoolYear 年级
	 * @param classNum 班级名字
	 * @param personId
	 * @param sessionId
	 * @return
	 * @throws MessagingException
	 */
	public ExistsClassMsgDTO existsClass(String schoolId,String schoolYear,String classNum,String personId,String sessionId) throws MessagingException {
		try {
			// schoolId, schoolYear and classNum are plain pairs; ExistsClassParser builds the
			// answer.
			return get(getBaseUrl(Uri.CLASS_EXISTS_CLASS), null, new ExistsClassParser(), 
					new BasicNameValuePair("schoolId", schoolId), new BasicNameValuePair("schoolYear", schoolYear), new BasicNameValuePair("classNum", classNum), new BasicNameValuePair("personId", personId), 
					new BasicNameValuePair("sessionId", sessionId), new BasicNameValuePair("version", mVersion), 
							new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}
	
	/**
	 * Needs only the mobile; personType is fixed to "Teacher".
	 */
	public  ExistsMobileMsgDTO existsMobile(String mobile) throws MessagingException{
		
		try {
			return get(getBaseUrl(Uri.EXISTS_MOBILE), null, new ExistsMobileParser(), 
					new BasicNameValuePair("mobile", mobile), new BasicNameValuePair("personType", "Teacher"), new BasicNameValuePair("version", mVersion), 
							new BasicNameValuePair("os", "Android"), new BasicNameValuePair("IMEI", mIMEI));
		} catch (JSONException e) {
			throw new MessagingException(MessagingException.JSON_PARSER_ERROR, e.getMessage());
		}
	}

		/**
		 * Relative paths, each ending in "?". The helper the calling method uses, getBaseUrl,
		 * getFullTcrUrl or getFullTeacherUrl, decides the prefix. Moving a constant to a method
		 * that uses a different helper changes the full URL. Some paths are shared: INfo_SAVE by
		 * three methods, HOMEWORK_NEW by two, and NOTICE_CREATE by four, told apart by the type
		 * pair.
		 */
		public interface Uri {
		/**
		 * Used by verifyCodeChk through getBaseUrl, the same helper that serves MOBILE_VERIFYCODE.
		 */
		String VERIFY_CODE_CHK = "common/mobile/verifyCodeChk.json?";
		/**
		 * USER_REGIST, USER_LOGIN and USER_VISITOR have no directory part; create, login and
		 * visitor reach them only through getFullTeacherUrl.
		 */
		String USER_REGIST = "create.json?";
		String USER_LOGIN = "login.json?";
		String MOBILE_VERIFYCODE = "common/mobile/verifyCode.json?";
		String USER_VISITOR = "visitor.json?";
		
		/**
		 * Reached by resetPwd through the teacher prefix, while USER_NEW_PSW, under common, is
		 * reached by newPwd through getBaseUrl.
		 */
		String USER_RESET_PSW = "resetPwd.json?";
		String USER_NEW_PSW = "common/newPwd.json?";

		/**
		 * Both common paths, COMMON_DATETIME and COMMON_UPDLOGINID, go through getBaseUrl.
		 */
		String COMMON_DATETIME = "common/datetime.json?";
		String COMMON_UPDLOGINID = "common/updLoginId.json?";

		/**
		 * EXAMINE_LIST and EXAMINE_LIST_8_CLAZZ are used through getFullTcrUrl, and
		 * LIST_8_EXAMINE, though named for exams, sits under course.
		 */
		String EXAMINE_LIST = "examine/list.json?";
		String EXAMINE_LIST_8_CLAZZ = "examine/list8clazz.json?";
		String LIST_8_EXAMINE = "course/list8examine.json?";

		String LIST_8_EXAMINE_CATALOG = "course/list8ExamineCatalog.json?";
		/**
		 * The only examine path here read through getBaseUrl, by getExamineCatalogList.
		 */
		String EXAMINE_CATALOGS_8_CLAZZ="examine/catalogs8clazz.json?";
		
		/**
		 * The std paths, STUDENT_LIST and GUARDIANS, use getBaseUrl, while the later student paths
		 * go through the tcr prefix.
		 */
		String STUDENT_LIST = "std/list.json?";
		String GUARDIANS = "std/guardians.json?";
		String COURSE_LIST8SCHOOLCATALOG = "course/list8SchoolCatalog.json?";
		/**
		 * 成绩所处层次
		 */
		String ACHIEVELEVEL = "analyze/achieveLevel.json?";

		/**
		 * Both ScheduleCourse paths, COURSE_LIST and COURSE_REMARK, go through getFullTcrUrl, from
		 * getCourseList and addRemark.
		 */
		String COURSE_LIST = "ScheduleCourse/list.json?";
		String COURSE_REMARK = "ScheduleCourse/addRemark.json?";

		/**
		 * The analyze paths (ACHIEVETREND, PARTIAL_SECTION, SEQUENCE_UP_DOWN, SCORESECTION) are
		 * all prefixed by getFullTcrUrl.
		 */
		String ACHIEVETREND = "analyze/achieveTrend.json?";
		String PARTIAL_SECTION = "analyze/partialSection.json?";
		String SEQUENCE_UP_DOWN = "analyze/sequenceUpDown.json?";
		String SCORESECTION = "analyze/scoreSection.json?";

		/**
		 * CLASS_MYCLASSLIST uses getBaseUrl, CLAZZ_LIST uses getFullTeacherUrl, and
		 * SET_DEFAULT_CLAZZ, though under teacher, uses getBaseUrl.
		 */
		String CLASS_MYCLASSLIST = "class/myClassList.json?";
		String CLAZZ_LIST = "clazzList.json?";
		String SET_DEFAULT_CLAZZ = "teacher/setDefaultClazz.json?";
		/**
		 * STUDENT_INSERT, STUDENT_UPDATE and STUDENT_DETAIL all go through getFullTcrUrl.
		 */
		String STUDENT_INSERT = "student/insert.json?";
		String STUDENT_UPDATE = "student/update.json?";
		String STUDENT_DETAIL = "student/detail.json?";
		
		/**
		 * CLAZZ_OPTIONS and UPDATE_OPTIONS both use getBaseUrl, from getClazzOptions and
		 * updateClazzOptions.
		 */
		String CLAZZ_OPTIONS = "class/options.json?";
		String UPDATE_OPTIONS = "class/update.json?";
		
		/**
		 * Read by studentNextStudentNO through getBaseUrl.
		 */
		String STUDENT_NEXT_STUDENT_NO = "std/nextStudentNo.json?";
		

		/**
		 * The homework paths are all prefixed by getFullTcrUrl. HOMEWORK_CREATE serves only
		 * homeWorkCreate.
		 */
		String HOMEWORK_LIST = "homework/list.json?";
		String HOMEWORK_STUDENTGROUP = "homework/getStudentGroup.json?";
		String HOMEWORK_SENDDETAIL = "homework/sendDetail.json?";
		String HOMEWORK_SAVEDETAIL = "homework/saveDetail.json?";
		String HOMEWORK_NEW = "homework/new.json?";
		String HOMEWORK_CREATE = "homework/create.json?";

		String HOMEWORK_NEWCONTENT = "homework/newDiscussContent.json?";

		/**
		 * Used by classList through getBaseUrl.
		 */
		String CLASS_LIST = "class/find8School.json?";
		
		String CLASS_EXISTS_CLASS = "class/existsClass.json?";
		
		
		
		
		
		String EXISTS_MOBILE = "common/existsMobile.json?";
		
		
		/**
		 * getClassDetail picks CLASS_FIND8ID or CLASS_FIND8CIPHER by its status argument.
		 */
		String CLASS_FIND8ID = "class/find8Id.json?";
		String CLASS_FIND8CIPHER = "class/find8Cipher.json?";
		String CLASS_CREATE = "class/create.json?";
		String CLASS_JOIN = "class/join.json?";

		/**
		 * Used by getStudentList8Clazz through getFullTcrUrl.
		 */
		String STUDENT_LIST_8_CLAZZ = "student/list8Clazz.json?";


		String SCHOOL_LIST = "school/list.json?";  

		/**
		 * The notice paths all go through getFullTcrUrl.
		 */
		String NOTICE_LIST = "notice/list.json?";
		String NOTICE_SAVEDETAIL = "notice/saveDetail.json?";
		String NOTICE_SENDDETAIL = "notice/sendDetail.json?";
		String NOTICE_NEW_DISCUSS_CONTENT = "notice/newDiscussContent.json?";
		/**
		 * Shared by noticeSchoolCreate, noticeScoreCreate, noticeAwardCreate and noticeCreate; the
		 * type pair selects the kind.
		 */
		String NOTICE_CREATE = "notice/create.json?";

		/**
		 * The talk paths are all read through getBaseUrl.
		 */
		String TALK_SEND="talk/send.json?";

		String TALK_UNREADlIST = "talk/getUnReadList.json?";
		String TALK_GETTALKMAPPING = "/talk/getTalkMapping.json?";
		String TALK_CONTACTS = "talk/getTalkContacts.json?";
		/**
		 * Listed among the talk paths but used by noticeTmpltContext through getFullTcrUrl.
		 */
		String NOTICE_TMPLT_CONTEXT = "notice/tmpltContext.json?";

		/**
		 * Both RETRIVE_PSN_INFO and INfo_SAVE use getFullTeacherUrl, while FEED_BACK uses
		 * getBaseUrl.
		 */
		String RETRIVE_PSN_INFO = "retrivePsnInfo.json?";
		String INfo_SAVE = "save.json?";
		String FEED_BACK = "common/feedback.json?";

		/**
		 * All topic paths are prefixed by getBaseUrl.
		 */
		String TOPIC_LIST = "topic/list.json?";
		String TOPIC_DETAIL = "topic/detail.json?";
		String TOPIC_INDEX = "topic/index.json?";
		String TOPIC_MY_INDEX = "topic/my/index.json?";

		String TOPIC_COLLIST = "topic/collist.json?";

		String TOPIC_PARTICIPANT = "topic/participant.json?";
		String TOPIC_THREADPRAISE = "/topic/threadPraise.json?";

		String TOPIC_THREAD_LIST = "topic/threadList.json?";
		String TOPIC_CREATE = "topic/create.json?";
		String TOPIC_THREADTOPIC = "topic/threadTopic.json?";
		String TOPIC_CATALOGLIST = "/topic/catalogList.json?";

		/**
		 * voteCreate picks VOTE_CREATE or VOTE_UPDATE by its isCreate flag.
		 */
		String VOTE_CREATE = "vote/release/create.json?";
		String VOTE_UPDATE = "vote/release/update.json?";

		String VOTE_INDEX = "vote/release/index.json?";
		/**
		 * voteList picks VOTE_TCR_LIST or VOTE_LIST by whether status equals "1".
		 */
		String VOTE_TCR_LIST= "vote/tcr/list.json?";
		String VOTE_LIST= "vote/release/list.json?";
		String VOTE_UNVOTELIST = "vote/release/unvoteList.json?";
		String VOTE_REMARK_LIST= "vote/tcr/remarkList.json?";
		String VOTE_DETAIL = "vote/detail.json?";
		String VOTE_PUBLISH = "vote/release/publish.json?";

		/**
		 * The dynamic paths go through getFullTcrUrl; dynamicSCUList chooses among the sent,
		 * collect and save lists.
		 */
		String DYNAMIC_LIST = "dynamic/list.json?";
		String DYNAMIC_SENT_LIST = "dynamic/sentlist.json?";
		String DYNAMIC_COLLECT_LIST = "dynamic/collectlist.json?";
		String DYNAMIC_SAVE_LIST = "dynamic/savelist.json?";
		String DYNAMIC_CLOSE = "dynamic/close.json?";

		/**
		 * Serves both collecting and cancelling in dynamicPart; the cancel pair tells them apart.
		 */
		String DYNAMIC_PART = "dynamic/part.json?";

		String DYNAMIC_REPLY = "dynamic/reply.json?";
		String DYNAMIC_REPLY_LIST = "dynamic/replyList.json?";

		/**
		 * The achieve paths all go through getFullTcrUrl.
		 */
		String ACHIEVE_CLAZZ_DETAIL = "achieve/clazz/detail.json?";
		String ACHIEVE_STUDENTDETAIL = "achieve/studentDetail.json?";

		String ACHIEVE_STUDENTSEQ = "achieve/studentSeq.json?";
		String ACHIEVE_SCORELEVEL = "achieve/scoreLevel.json?";

	}
}
