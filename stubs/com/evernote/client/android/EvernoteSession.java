/*
 * Stand-in for the Evernote Android SDK's EvernoteSession, which no registry here serves.
 * Sign-in (OAuth) is not rebuilt: the session counts as logged in when its own SharedPreferences
 * hold the auth token and the note store URL that a sign-in would have stored.
 */
package com.evernote.client.android;

import android.content.Context;
import android.content.SharedPreferences;

public class EvernoteSession {
	public static final String PREFERENCES = "evernote_session";
	public static final String KEY_AUTH_TOKEN = "auth_token";
	public static final String KEY_NOTESTORE_URL = "notestore_url";

	private final SharedPreferences mPreferences;

	private EvernoteSession(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static EvernoteSession getInstance(Context context) {
		return new EvernoteSession(context);
	}

	public boolean isLoggedIn() {
		AuthenticationResult result = getAuthenticationResult();
		return result.getAuthToken() != null && result.getNoteStoreUrl() != null;
	}

	public AuthenticationResult getAuthenticationResult() {
		return new AuthenticationResult(mPreferences.getString(KEY_AUTH_TOKEN, null),
				mPreferences.getString(KEY_NOTESTORE_URL, null));
	}

	public ClientFactory getClientFactory() {
		return new ClientFactory(getAuthenticationResult());
	}
}
