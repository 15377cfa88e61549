/*
 * Maps a billing response code to its text: codes 0 to 8 index a fixed table and any other code
 * gets a fallback message.
 */
package android.utils;

/**
 * Describes the in-app billing response codes.
 */
public class IabHelper {
	private static final String[] RESPONSE_DESCS = { "OK", "User Canceled", "Unknown",
			"Billing Unavailable", "Item unavailable", "Developer Error", "Error",
			"Item Already Owned", "Item not owned" };

	public static String getResponseDesc(int code) {
		// Negative codes and codes past the last index both fall back, so 9 gives "Unknown
		// response code 9".
		if (code < 0 || code >= RESPONSE_DESCS.length) {
			return "Unknown response code " + code;
		}
		return RESPONSE_DESCS[code];
	}
}
