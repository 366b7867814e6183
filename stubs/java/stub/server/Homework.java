// Stand-in for the school's server: a test stand-in, not the real server. One homework.
package stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework a teacher set (or saved as a draft) for students of one class. Seeded from the data
 * file's "homework" section (Data.homework) and created by HomeworkApi. Its feed item is the
 * Dynamic of type "Homework" with the same id.
 */
public class Homework {

	/** A draft (homeWorkCreate's status "0"). */
	public static final String SAVED = "0";
	/** Sent (status "1"). */
	public static final String SENT = "1";
	/** To be sent at sentTime (status "3"). */
	public static final String DELAYED = "3";

	public String id;
	/** The teacher who set it. */
	public String teacherId;
	public String clazzId;
	/** SAVED, SENT or DELAYED. */
	public String status;
	public String name;
	public String text;
	/** Minutes it should take; 0 when not given. */
	public int estimateTime;
	/** Receipts wanted: the list counts who has not done it yet. */
	public boolean whetherReceipt = true;
	/** Guardians may reply to it. */
	public boolean whetherDiscuss;
	/** Set for the whole class; studentIds then holds every student of the class. */
	public boolean whetherAll;
	/** The students it is set for (their guardians receive it). */
	public List<String> studentIds = new ArrayList<>();
	/** Guids of the pictures (FileStore ids). */
	public List<String> images = new ArrayList<>();
	/** Guid of the voice note (a FileStore id), or null. */
	public String voiceURL;
	/** yyyy-MM-dd HH:mm:ss: when sent, or when it is to be sent; null for a draft. */
	public String sentTime;
	/** yyyy-MM-dd HH:mm:ss: when created or last saved. */
	public String createTime;
	/** Students whose guardians have reported it done (the results). */
	public List<String> receipts = new ArrayList<>();
}
