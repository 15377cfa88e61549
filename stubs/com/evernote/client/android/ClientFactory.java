/*
 * Stand-in for the Evernote Android SDK's ClientFactory: hands on to evernote-api's
 * NoteStore.Client over Thrift's binary protocol on HTTP, at the session's note store URL.
 */
package com.evernote.client.android;

import com.evernote.edam.notestore.NoteStore;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;
import com.evernote.thrift.transport.TTransportException;

public class ClientFactory {
	private final AuthenticationResult mAuthenticationResult;

	ClientFactory(AuthenticationResult authenticationResult) {
		mAuthenticationResult = authenticationResult;
	}

	public AsyncNoteStoreClient createNoteStoreClient() throws TTransportException {
		THttpClient transport = new THttpClient(mAuthenticationResult.getNoteStoreUrl());
		return new AsyncNoteStoreClient(new NoteStore.Client(new TBinaryProtocol(transport)),
				mAuthenticationResult.getAuthToken());
	}
}
