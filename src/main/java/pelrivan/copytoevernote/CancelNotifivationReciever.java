/*
 * Service that, once started, stops AddNoteService, so its onDestroy removes the clipboard
 * listener and notification and records it as not running.
 */
package pelrivan.copytoevernote;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class CancelNotifivationReciever extends Service {
    ClipboardManager clipboard;
    ClipData clip;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
	}
	@Override
	public void onStart(Intent intent, int startid) {
		Log.e("Cancccccccccccccel","Cancel");
		stopService(new Intent(this, AddNoteService.class));
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}
   
	
	}
