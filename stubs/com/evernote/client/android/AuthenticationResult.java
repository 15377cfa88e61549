/*
 * Stand-in for the Evernote Android SDK's AuthenticationResult: what a sign-in stored, the auth
 * token and the note store URL. This stand-in links no app notebook.
 */
package com.evernote.client.android;

public class AuthenticationResult {
	private final String mAuthToken;
	private final String mNoteStoreUrl;

	public AuthenticationResult(String authToken, String noteStoreUrl) {
		mAuthToken = authToken;
		mNoteStoreUrl = noteStoreUrl;
	}

	public String getAuthToken() {
		return mAuthToken;
	}

	public String getNoteStoreUrl() {
		return mNoteStoreUrl;
	}

	public boolean isAppLinkedNotebook() {
		return false;
	}
}
