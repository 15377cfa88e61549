/*
 * Checks that starting CancelNotifivationReciever, which is run as a service, stops AddNoteService
 * by matching the first stop request Robolectric recorded.
 */
package pelrivan.copytoevernote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CancelNotifivationRecieverTest {
	@Test
	public void startingItStopsAddNoteService() {
		Robolectric.buildService(CancelNotifivationReciever.class).create().startCommand(0, 1);

		// Gives null when nothing was stopped, and the next line then fails with a
		// NullPointerException.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(AddNoteService.class.getName(), stopped.getComponent().getClassName());
	}
}
