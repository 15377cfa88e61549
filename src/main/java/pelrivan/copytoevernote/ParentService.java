package pelrivan.copytoevernote;

import android.content.Context;

import com.evernote.client.android.EvernoteSession;

/**
 * Creates the app's EvernoteSession and hands it to the service.
 */
public class ParentService {
	private EvernoteSession mEvernoteSession;

	public ParentService(Context context) {
		mEvernoteSession = EvernoteSession.getInstance(context);
	}

	public EvernoteSession getmEvernoteSession() {
		return mEvernoteSession;
	}
}
