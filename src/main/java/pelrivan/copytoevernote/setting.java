package pelrivan.copytoevernote;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen, opened by the service's notification, and the app's start: it starts
 * AddNoteService unless the service's "ison" mark says that it already runs.
 */
public class setting extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		if (!getSharedPreferences("getmain", MODE_PRIVATE).getBoolean("ison", false)) {
			startService(new Intent(this, AddNoteService.class));
		}
	}
}
