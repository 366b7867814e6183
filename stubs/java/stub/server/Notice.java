// Stand-in for the school's server: a test stand-in, not the real server. A notice and its parts.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A notice a teacher saved or sent (Data.notices, seeded from the data file's "notices"), with
 * its recipients, who has read it (readBy) and the guardians' discussions. NoticeApi keeps a
 * Dynamic item (same id) in step with it for the feed.
 *
 * Seeded pictures and voice notes: the data file names a file ("sports.png", "sports.spx") in
 * imgs / voiceURL; at start NoticeApi makes a placeholder file of that name in the FileStore and
 * puts its guid in place of the name. Every other imgs / voiceURL value is a guid: the id of a
 * file in the FileStore (the number in BASE/files/<id>/<name>).
 */
public class Notice {

	/** 1 school notice, 2 score notice, 3 praise letter, 4 award, 5 commission card. */
	public int type;
	public String id;
	/** "0" saved (a draft), "1" sent, "3" to be sent at validDate. */
	public String status;
	public String teacherId;
	public String name;
	public String text;
	public boolean whetherReceipt;
	public boolean whetherImg;
	public boolean pushTop;
	public boolean whetherSMS;
	public boolean whetherDiscuss;
	/** Sent to every student of clazzId (as chosen; studentIds then holds them all). */
	public boolean whetherAll;
	public String clazzId;
	/** The students the notice goes to (their guardians receive it). */
	public List<String> studentIds = new ArrayList<>();
	/** Picture guids. */
	public List<String> imgs = new ArrayList<>();
	/** Voice note guid, or null. */
	public String voiceURL;
	/** yyyy-MM-dd HH:mm:ss of a delayed send (status "3"). */
	public String validDate;
	/** Score notice: the exam. */
	public String examineId;
	/** Award notices: the student awarded. */
	public String studentId;
	/** Award notices: the picture template (NoticeNewAct's performTmpltIdArray, ...). */
	public String imgTmpltId;
	/** Commission card: "0" the whole class, "1" the student only. */
	public String sendType;
	public String createTime;
	/** When it was (or is to be) sent; null for a draft. */
	public String sentTime;
	/** Students whose guardians have read it. */
	public Set<String> readBy = new LinkedHashSet<>();
	public List<Discuss> discuss = new ArrayList<>();

	/** One guardian's thread under a notice. */
	public static class Discuss {
		public String id;
		/** The student whose guardian opened the thread. */
		public String studentId;
		public List<Content> contents = new ArrayList<>();
	}

	/** One message of a thread. */
	public static class Content {
		public String id;
		/** A guardian's or a teacher's id. */
		public String personId;
		public String callName;
		public String text;
		public String sysDatetime;
		/** The message this one answers, or null. */
		public String parentId;
	}

	/** A template text of the award notices (Data.noticeTemplates). */
	public static class Template {
		public String id;
		/** "3" praise letter, "4" award (noticeTmpltContext's type). */
		public String type;
		public String context;
	}

	/** The feed's type name of a notice type (Dynamic.type). */
	public static String dynamicType(int type) {
		switch (type) {
		case 1:
			return "NoticeCommon";
		case 2:
			return "NoticeAchieve";
		case 3:
			return "NoticeCommendation";
		case 4:
			return "NoticeCertificate";
		default:
			return "NoticeAppoint";
		}
	}

	public boolean isDraft() {
		return "0".equals(status);
	}
}
