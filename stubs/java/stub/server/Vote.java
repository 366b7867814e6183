// Stand-in for the school's server: a test stand-in, not the real server. One vote ("support").
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A vote a teacher sent (or saved as a draft) to students of one class; their guardians vote.
 * Seeded from the data file's "votes" section (Data.votes) and created by VoteApi. Its feed item
 * is the Dynamic of type "Vote" with the same id.
 */
public class Vote {

	public static final String SENT = "Sent";
	public static final String SAVED = "Saved";
	public static final String SINGLE = "SingleSelect";
	public static final String MULTIPLE = "MultipleSelect";

	public String id;
	/** The teacher who wrote it. */
	public String teacherId;
	public String classId;
	/** SENT (also a delayed send, whose sentTime lies ahead) or SAVED (a draft). */
	public String status;
	public String title;
	public String text;
	/** SINGLE or MULTIPLE. */
	public String partType = SINGLE;
	/** Sent to the whole class; studentIds then holds every student of the class. */
	public boolean whetherAll;
	/** The students it is sent to (their guardians vote). */
	public List<String> studentIds = new ArrayList<>();
	/** Guids of the content pictures (FileStore ids). */
	public List<String> images = new ArrayList<>();
	/** yyyy-MM-dd HH:mm:ss: when sent (or to be sent); for a draft, when last saved. */
	public String sentTime;
	/** yyyy-MM-dd HH:mm:ss, or "" for no end. */
	public String deadline = "";
	public List<Item> items = new ArrayList<>();
	public List<Ballot> ballots = new ArrayList<>();

	/** One option. */
	public static class Item {
		public String id;
		public String text;
		/** Guid of the option's picture, or "". */
		public String imgPath = "";
		/** A voter may add a remark to this option. */
		public boolean remarkable;
	}

	/** One guardian's vote: the options chosen and a remark per chosen option. */
	public static class Ballot {
		/** The guardian (Data.guardians) who voted; the student is the guardian's. */
		public String voterId;
		public List<String> itemIds = new ArrayList<>();
		/** itemId -> remark. */
		public Map<String, String> remarks = new LinkedHashMap<>();
		public String votedTime;
	}
}
