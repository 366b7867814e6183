// Stand-in for the school's server: a test stand-in, not the real server. The push endpoint.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The push tags a teacher's device should carry (BDPushReceiver's getTagsList): the schools,
 * classes and courses of the classes the teacher created or teaches in, as "school_<id>",
 * "class_<id>" and "course_<id>", in that order, each once.
 *
 * The answer has the push service's own shape (BPushTagMsgDTO): {"code":200,"description":...,
 * "data":{"tags":[...]}}. A refusal (ApiException) is answered in that shape too, with the
 * refusal's code (801 bad session, ...) and message as code and description.
 */
public class PushApi extends Area {

	public PushApi(SchoolServer server) {
		super(server);
	}

	@Override
	public void register(Router router) {
		router.add("push/msg/getTags.json", this::getTags);
	}

	/** Multipart pairs: version, IMEI, os, personId, sessionId, channelId. */
	private Reply getTags(Request req) {
		JSONObject answer = new JSONObject(true);
		try {
			Data.Teacher t = teacher(req, "personId", true);
			JSONObject tags = new JSONObject(true);
			tags.put("tags", new JSONArray(tagsOf(t)));
			answer.put("code", 200);
			answer.put("description", "成功");
			answer.put("data", tags);
		} catch (ApiException e) {
			answer.put("code", Integer.parseInt(e.code));
			answer.put("description", e.getMessage());
		}
		return Reply.json(200, answer);
	}

	private List<Object> tagsOf(Data.Teacher t) {
		Set<String> schools = new LinkedHashSet<>();
		Set<String> classes = new LinkedHashSet<>();
		Set<String> courses = new LinkedHashSet<>();
		for (Data.Clazz c : data.classes) {
			boolean member = t.id.equals(c.creatorId);
			for (Data.ClazzTeacher ct : c.teachers) {
				if (t.id.equals(ct.teacherId)) {
					member = true;
					if (ct.courseId != null && data.course(ct.courseId) != null) {
						courses.add("course_" + ct.courseId);
					}
				}
			}
			if (member) {
				if (c.schoolId != null && data.school(c.schoolId) != null) {
					schools.add("school_" + c.schoolId);
				}
				classes.add("class_" + c.id);
			}
		}
		List<Object> all = new ArrayList<>();
		all.addAll(schools);
		all.addAll(classes);
		all.addAll(courses);
		return all;
	}
}
