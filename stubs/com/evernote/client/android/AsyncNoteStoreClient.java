/*
 * Stand-in for the Evernote Android SDK's AsyncNoteStoreClient: runs the NoteStore call with the
 * session's auth token on a background thread and reports to the callback on the main thread.
 */
package com.evernote.client.android;

import android.os.Handler;
import android.os.Looper;

import com.evernote.edam.notestore.NoteStore;
import com.evernote.edam.type.Note;

public class AsyncNoteStoreClient {
	private final NoteStore.Client mClient;
	private final String mAuthToken;

	AsyncNoteStoreClient(NoteStore.Client client, String authToken) {
		mClient = client;
		mAuthToken = authToken;
	}

	public void createNote(final Note note, final OnClientCallback<Note> callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Note created = mClient.createNote(mAuthToken, note);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(created);
						}
					});
				} catch (final Exception exception) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onException(exception);
						}
					});
				}
			}
		}).start();
	}
}
