// Stand-in for the school's server: a test stand-in, not the real server. One hot topic.
package stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic a teacher started (or saved as a draft) in one catalogue, for the whole platform or for
 * some classes. Seeded from the data file's "topics" section (Data.topics) and created by
 * TopicApi. Its feed item is the Dynamic of type "Topic" with the same id.
 */
public class Topic {

	/** A draft (topicCreate's status "0"). */
	public static final String SAVED = "0";
	/** Sent (status "1"). */
	public static final String SENT = "1";

	public String id;
	/** The catalogue (Catalog.id); never "0", which lists a teacher's own topics. */
	public String catalogId;
	/** The teacher who started it. */
	public String senderId;
	/** SAVED or SENT. */
	public String status;
	public String title;
	public String text;
	/** As the app sends it ("师生可见"); kept, not applied. */
	public boolean visible = true;
	/** As the app sends it; kept, not applied (the feed shows the sender too). */
	public boolean anonymous;
	/** The classes that see it; empty: every user of the platform. */
	public List<String> classIds = new ArrayList<>();
	/** Guids of the pictures (FileStore ids), at most four. */
	public List<String> images = new ArrayList<>();
	/** yyyy-MM-dd HH:mm:ss: when sent; null for a draft. */
	public String sentTime;
	/** yyyy-MM-dd HH:mm:ss: when created or last saved. */
	public String createTime;
	/** The comments (topicThreadTopic), oldest first; each is also a reply of the Dynamic. */
	public List<Post> threads = new ArrayList<>();

	/** One comment on a topic, with its pictures. */
	public static class Post {
		/** Same id as the Dynamic's reply. */
		public String id;
		public String personId;
		public String callName;
		public String text;
		/** Guids of the pictures (FileStore ids). */
		public List<String> images = new ArrayList<>();
		/** yyyy-MM-dd HH:mm:ss. */
		public String sysDatetime;
	}

	/** A catalogue of topics (the data file's "topicCatalogs"). Id "0" lists the viewer's own topics. */
	public static class Catalog {
		/** Numeric (the app runs Integer.valueOf on it). */
		public String id;
		public String name;
		public String desc;
	}
}
