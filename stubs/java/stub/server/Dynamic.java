// Stand-in for the school's server: a test stand-in, not the real server. One item of the feed.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One item of the message feed: a notice, homework, vote or topic that a teacher sent or saved.
 * The area that creates the item (notices, homework, votes, topics) adds it to Data.dynamics, with
 * id = the item's own id in its area; the feed (dynamicList, dynamicSCUList, ...) is computed from
 * these. Praise, collect and replies are kept here for every type.
 */
public class Dynamic {

	/** NoticeCommon, NoticeAchieve, NoticeCommendation, NoticeCertificate, NoticeAppoint, Homework, Vote or Topic. */
	public String type;
	/** The item's id in its own area. */
	public String id;
	/** "Sent", "Saved" (a draft) or "Closed". */
	public String status;
	public String senderId;
	public String title;
	public String text;
	/** yyyy-MM-dd HH:mm:ss; for a delayed item the time it is to be sent. */
	public String sentTime;
	public List<String> classIds = new ArrayList<>();
	/** Students the item is sent to (their guardians receive it). */
	public List<String> studentIds = new ArrayList<>();
	/** Picture URLs (served by FileStore). */
	public List<String> images = new ArrayList<>();
	public Set<String> praisedBy = new LinkedHashSet<>();
	public Set<String> collectedBy = new LinkedHashSet<>();
	public List<Comment> replies = new ArrayList<>();

	public static class Comment {
		public String id;
		public String personId;
		public String callName;
		public String text;
		public String sysDatetime;
		/** The reply this one answers, or null. */
		public String parentId;
	}
}
