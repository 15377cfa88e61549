/*
 * Runs AddNoteService under Robolectric and checks what it does with copied text: the "ison" mark
 * and ongoing notification on start, a note created on a local NoteStoreServer per text clip, the
 * toast after it, and the optional confirm dialog. Sign-in is faked by writing the
 * SharedPreferences that EvernoteSession reads its token and note store URL from. Each copy idles
 * the main looper so the clipboard listener runs, and awaitToast waits for the note call, which
 * runs on its own thread and posts its result back to the main looper.
 */
package pelrivan.copytoevernote;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.evernote.client.android.EvernoteSession;
import com.evernote.edam.type.Note;

import notestore.NoteStoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddNoteServiceTest {
	/**
	 * Every expected note content is this prefix, then the escaped text, then "</en-note>".
	 */
	private static final String ENML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note>";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Stays null in tests that never call logIn(), which is why stopServer checks it before
	 * stopping.
	 */
	private NoteStoreServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private ServiceController<AddNoteService> startService() {
		// Creates the service, then sends one start command with flags 0 and start id 1, as a
		// first start would.
		return Robolectric.buildService(AddNoteService.class).create().startCommand(0, 1);
	}

	/** Stores what a sign-in would have stored, with the local note store server's URL. */
	private void logIn() throws Exception {
		server = new NoteStoreServer();
		logIn(server.getUrl());
	}

	/**
	 * This overload lets a test point the session at a server that is already stopped.
	 */
	private void logIn(String noteStoreUrl) {
		app.getSharedPreferences(EvernoteSession.PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(EvernoteSession.KEY_AUTH_TOKEN, "token-1")
				.putString(EvernoteSession.KEY_NOTESTORE_URL, noteStoreUrl).commit();
	}

	private void setPreference(String key, boolean on) {
		// The default SharedPreferences hold the settings screen's switches, such as
		// "notification" and "dialog".
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, on).commit();
	}

	private void copy(ClipData clip) {
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
		// Runs the clipboard change callback queued on the main looper; without it the service
		// never sees the copy.
		shadowOf(getMainLooper()).idle();
	}

	private void copy(String text) {
		copy(ClipData.newPlainText("copied", text));
	}

	/**
	 * Runs the main looper until count toasts have shown or millis have passed; returns the latest
	 * toast's text, null when none showed.
	 */
	private static String awaitToast(int count, long millis) throws InterruptedException {
		// A wall-clock deadline is needed because the note call goes over real HTTP on another
		// thread. If fewer than count toasts show, the latest one is still returned, so
		// awaitToast(2, 2000) after one save gives the first toast's text, and null after the full
		// wait means none showed.
		long end = System.currentTimeMillis() + millis;
		while (ShadowToast.shownToastCount() < count && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private boolean isOn() {
		return app.getSharedPreferences("getmain", Context.MODE_PRIVATE).getBoolean("ison", false);
	}

	@Test
	public void startMarksIsonAndPostsOngoingNotification() {
		startService();

		assertTrue(isOn());
		// The service posts its notification with id 1.
		Notification notification = notifications().getNotification(1);
		assertEquals("Saving copied text", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Tap to open the settings", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
	}

	@Test
	public void startWithNotificationOffPostsNone() {
		setPreference("notification", false);
		startService();

		assertTrue(isOn());
		assertEquals(0, notifications().size());
	}

	@Test
	public void destroyCancelsNotificationClearsIsonAndStopsSaving() throws Exception {
		logIn();
		startService().destroy();

		assertEquals(0, notifications().size());
		assertFalse(isOn());
		copy("after the stop");
		// A full second with no toast and no note shows the clipboard listener went away with the
		// service.
		assertNull(awaitToast(1, 1000));
		assertTrue(server.notes.isEmpty());
	}

	@Test
	public void copiedTextIsSavedAsEscapedNoteInStoredNotebook() throws Exception {
		logIn();
		startService();

		copy("a < b & c");
		assertEquals("Saved in Evernote", awaitToast(1, 5000));
		Note note = server.notes.get(0);
		assertEquals("Copied Note", note.getTitle());
		// Escaping turns "a < b & c" into "a &lt; b &amp; c" inside the ENML body.
		assertEquals(ENML_HEADER + "a &lt; b &amp; c</en-note>", note.getContent());
		// With nothing stored under "notebook", the note carries no notebook GUID.
		assertFalse(note.isSetNotebookGuid());
		// The server recorded the auth token that logIn() wrote.
		assertEquals("token-1", server.tokens.get(0));

		// The chosen notebook's GUID is kept in the "notebook" file under the key "notebook" and
		// is read again for the next copy.
		app.getSharedPreferences("notebook", Context.MODE_PRIVATE).edit().putString("notebook", "notebook-1").commit();
		copy("second");
		// Count 2, since the first save's toast is still counted.
		assertEquals("Saved in Evernote", awaitToast(2, 5000));
		assertEquals(2, server.notes.size());
		assertEquals("notebook-1", server.notes.get(1).getNotebookGuid());
	}

	@Test
	public void secondStartDoesNotSaveTwice() throws Exception {
		logIn();
		// A second start command with id 2 must not register a second clipboard listener.
		ServiceController<AddNoteService> service = startService().startCommand(0, 2);

		copy("once");
		// Waits for up to two toasts, so a second listener would have time to add a second note.
		awaitToast(2, 2000);
		assertEquals(1, server.notes.size());
		service.destroy();
		copy("after the stop");
		// Count 3 cannot be reached here, so this waits the whole second for any listener left
		// behind.
		awaitToast(3, 1000);
		assertEquals(1, server.notes.size());
	}

	@Test
	public void clearedClipboardSavesNothing() throws Exception {
		logIn();
		setPreference("dialog", true);
		startService();

		copy("shown");
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		assertNull(awaitToast(1, 1000));
		assertTrue(server.notes.isEmpty());
	}

	@Test
	public void unreachableNoteStoreToastsError() throws Exception {
		NoteStoreServer closed = new NoteStoreServer();
		// The port is closed before use, so createNote fails and the service reports it with the
		// "Error" toast.
		closed.stop();
		logIn(closed.getUrl());
		startService();

		copy("lost");
		assertEquals("Error", awaitToast(1, 5000));
		assertTrue(closed.notes.isEmpty());
	}

	@Test
	public void nonTextClipSavesNothing() throws Exception {
		logIn();
		startService();

		// A URI clip has no text, so no note call is made.
		copy(ClipData.newRawUri("link", Uri.parse("content://pelrivan/1")));
		assertNull(awaitToast(1, 1000));
		assertTrue(server.notes.isEmpty());
	}

	@Test
	public void confirmDialogSavesOnSave() throws Exception {
		logIn();
		setPreference("dialog", true);
		startService();

		copy("confirmed");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(server.notes.isEmpty());
		// button1 is the dialog's Save (positive) button and button2 its cancel button.
		dialog.findViewById(android.R.id.button1).performClick();
		assertEquals("Saved in Evernote", awaitToast(1, 5000));
		assertEquals(ENML_HEADER + "confirmed</en-note>", server.notes.get(0).getContent());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void confirmDialogCancelSavesNothing() throws Exception {
		logIn();
		setPreference("dialog", true);
		startService();

		copy("declined");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(android.R.id.button2).performClick();
		assertFalse(dialog.isShowing());
		assertNull(awaitToast(1, 1000));
		assertTrue(server.notes.isEmpty());
	}

	@Test
	public void confirmDialogNeedsSession() {
		setPreference("dialog", true);
		startService();

		copy("no session");
		// Without logIn() the session has no token, so no dialog is created at all.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
