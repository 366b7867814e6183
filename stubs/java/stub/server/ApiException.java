// Stand-in for the school's server: a test stand-in, not the real server. A refused request.
package stub.server;

/**
 * Thrown by a handler to refuse a request; the router answers
 * {"resultCode":code,"resultInfo":message}. The app's JsonUtil keeps 801..804 as they are and
 * turns every other code into MessagingException 5 with the message.
 */
public class ApiException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** Bad or unknown session (MessagingException.SERVER_ACTION_SESSION_ERROR). */
	public static final String SESSION = "801";
	/** The user does not exist. */
	public static final String NO_USER = "802";
	/** A visitor may not do this. */
	public static final String VISITOR = "803";
	/** An ordinary refusal (wrong password, wrong code, ...). */
	public static final String REFUSED = "1";

	public final String code;

	public ApiException(String code, String message) {
		super(message);
		this.code = code;
	}

	public static ApiException refused(String message) {
		return new ApiException(REFUSED, message);
	}
}
