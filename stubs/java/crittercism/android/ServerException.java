/*
 * Part of the stand-in for the Crittercism feedback SDK: the feedback server gave an answer that
 * cannot be understood.
 */
package crittercism.android;

public class ServerException extends Exception {
	public ServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
