// Stand-in for the school's server: a test stand-in, not the real server. The talk area's records.
package stub.server;

/**
 * The talk (chat) between a teacher and the guardians of the students the teacher teaches
 * (TalkApi). A Mapping is one conversation: one teacher, one guardian, about one student; its id is
 * the app's talkmappingId. A Message belongs to one Mapping and goes from one of its two people to
 * the other.
 */
public class Talk {

	/** One conversation. */
	public static class Mapping {
		public String id;
		public String teacherId;
		public String guardianId;
		public String studentId;
	}

	/** One message. */
	public static class Message {
		public String id;
		public String talkmappingId;
		/** The sender: the teacher's or the guardian's id. */
		public String fromPerson;
		/** The recipient: the other one of the conversation. */
		public String toPerson;
		public String studentId;
		public String text;
		/** yyyy-MM-dd HH:mm:ss. */
		public String sysDatetime;
		/**
		 * Whether the recipient has been given the message. A teacher is given it by
		 * getUnReadList; a guardian has no app here, so a teacher's message waits for the guardian
		 * (false) as the server keeps it.
		 */
		public boolean received;
	}
}
