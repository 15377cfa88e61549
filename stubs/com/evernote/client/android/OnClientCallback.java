/*
 * Stand-in for the Evernote Android SDK's OnClientCallback: the outcome of an asynchronous call,
 * reported on the main thread.
 */
package com.evernote.client.android;

public interface OnClientCallback<T> {
	void onSuccess(T data);

	void onException(Exception exception);
}
