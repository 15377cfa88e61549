/*
 * Checks the setting screen from both ways in: the tap intent of AddNoteService's notification,
 * and a plain start. From the notification the screen shows "notification" on and "dialog" off and
 * starts no second service, since the running one has set "ison"; from a plain start it starts
 * AddNoteService.
 */
package pelrivan.copytoevernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class settingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void notificationTapOpensSettingWithTheSwitches() {
		Robolectric.buildService(AddNoteService.class).create().startCommand(0, 1);
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		// The intent saved in the notification's PendingIntent is what a tap would send.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(setting.class.getName(), tap.getComponent().getClassName());

		setting screen = Robolectric.buildActivity(setting.class, tap).create().get();
		// Nothing wrote these keys in this test, so the checked states come from the screen's
		// defaults.
		assertTrue(((SwitchPreference) screen.findPreference("notification")).isChecked());
		assertFalse(((SwitchPreference) screen.findPreference("dialog")).isChecked());
		// The running service has set "ison": no second one is started.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void openingSettingStartsServiceWhenNotOn() {
		// Robolectric gives each test a fresh application, so "ison" is unset and the screen must
		// start the service.
		Robolectric.buildActivity(setting.class).create();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AddNoteService.class.getName(), started.getComponent().getClassName());
	}
}
