// Stand-in for the school's server: a test stand-in, not the real server. One feedback message.
package stub.server;

/** A message sent from the settings' feedback screen (ApiManager.feedBack). */
public class Feedback {

	public String id;
	/** The contact the sender typed: a mobile or an email address. */
	public String mobile;
	public String feedback;
	/** yyyy-MM-dd HH:mm:ss. */
	public String time;
}
