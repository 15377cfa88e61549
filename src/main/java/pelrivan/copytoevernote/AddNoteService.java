/*
 * Watches the clipboard while the service is started and turns copied text into a note sent to
 * Evernote. onStart records the service as running, may post an ongoing notification, builds a
 * confirmation dialog, gets the session from ParentService and registers mPrimaryChangeListener.
 * On a clipboard change the listener reads the first clip item's text and, depending on the
 * "dialog" preference, either sends the note at once or shows the dialog, whose confirm button
 * repeats the same note-building steps. mNoteCreateCallback reports each send with a toast, and
 * onDestroy undoes what onStart set up.
 */
package pelrivan.copytoevernote;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.OnClientCallback;
import com.evernote.edam.type.Note;
import com.evernote.thrift.transport.TTransportException;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class AddNoteService extends Service{
	private static final String TAG = "MyService";
	/**
	 * Null until onStart assigns it from ParentService; both the listener and the dialog
	 * dereference it.
	 */
	protected EvernoteSession mEvernoteSession;
	private String mSelectedNotebookGuid;
	ClipboardManager clipboard;
	/**
	 * Shared by the listener and the confirm handler, each of which overwrites it with the current
	 * primary clip.
	 */
	ClipData clip;
	ParentService parentService;
	Notification myNotification;
	NotificationManager notificationManager;
	NotificationManager NM;
	CustomDialog customDialog;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate Service");
		
	}
	@Override
	public void onDestroy() {
		Log.d(TAG, "Service Destrrrrrrrrroy");
		// Without this, clipboard changes would keep reaching the listener after the service is
		// destroyed.
		clipboard.removePrimaryClipChangedListener(mPrimaryChangeListener);
		// notificationManager is only assigned when the "notification" preference was on at start,
		// so it may be null here; the catch absorbs that case.
		try{
		notificationManager.cancel(MY_NOTIFICATION_ID);
		}catch(Exception ex){}
		// Stores "ison" as false in the "getmain" preferences, the counterpart of getMain(true) in
		// onStart.
		getMain(false);
	}
	/**
	 * The same id is used to post and to cancel, so the cancel in onDestroy removes exactly this
	 * notification.
	 */
	static private final int MY_NOTIFICATION_ID=1;
	@Override
	public void onStart(Intent intent, int startid) {
		Log.d(TAG, "onStart Service");
		getMain(true);
		SharedPreferences mPrefs=PreferenceManager.getDefaultSharedPreferences(this);
		// The preference defaults to true, so the notification appears unless the user turned it
		// off.
		if(mPrefs.getBoolean("notification", true)){
		NM=(NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
		Intent myIntent= new Intent(this,setting.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a tap
		 // opens setting with this intent.
		 PendingIntent pendingIntent= PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		 // Marked ongoing so the user cannot swipe it away; onDestroy removes it.
		 myNotification=new NotificationCompat.Builder(this)
		 .setContentTitle(getResources().getString(R.string.notification_title))
		 .setContentText(getResources().getString(R.string.click_to_dimss))
		.setTicker(getResources().getString(R.string.notification_title))
		.setWhen(System.currentTimeMillis())
		.setContentIntent(pendingIntent)
		.setDefaults(Notification.DEFAULT_SOUND)
		.setOngoing(true)
		.setSmallIcon(R.drawable.ic_launcher)
		.build();
		 notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	        notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
		}
	     
		CustomDialog.Builder builder=new CustomDialog.Builder(this,getResources().getString(R.string.dialog_title),getResources().getString(R.string.save));
		 builder.content(getResources().getString(R.string.dialog_sub));
		 builder.negativeText(getResources().getString(R.string.cancel));
		 // Masking with 0xFFFFFF drops the alpha byte before formatting, so a colour 0xFF123456
		 // becomes "#123456".
		 builder.negativeColor(String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.material_light_Teal)));
		 builder.titleAlignment(BaseDialog.Alignment.CENTER);
		 builder.positiveColor("#02BAA9");
		 customDialog=builder.build();
		 // TYPE_SYSTEM_ALERT lets the dialog appear from a service, which has no activity window
		 // of its own.
		 customDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		 customDialog.setClickListener(new CustomDialog.ClickListener(){

			@Override
			public void onConfirmClick() {
				// The clipboard is read again on confirm, so if something else was copied while
				// the dialog was open, that newer text is saved.
				clip = clipboard.getPrimaryClip();
				if(clip==null){return;}
				boolean purshased=isPurshased();
				if(purshased){
				
				}
				String copiedText=null;
				ClipData.Item item = clip.getItemAt(0);
			    try{    
			    	// getText returns null for non-text items such as a URI, so toString throws
			    	// and the catch makes the confirm do nothing.
			    	copiedText=item.getText().toString();
			    	if(copiedText==null){return;}
			      }
			catch(Exception ex){
				
				return;}
			
			mSelectedNotebookGuid=getNotebook();
			Note myNote = new Note();
			myNote.setTitle("Copied Note");

			String NOTE_PREFIX = "<?xml version=" + '"' + "1.0" + '"' + " encoding=" + '"' + "UTF-8" + '"' + "?>" + "<!DOCTYPE en-note SYSTEM " + '"' + "http://xml.evernote.com/pub/enml2.dtd" + '"' + ">" + "<en-note>";
			String NOTE_SUFFIX = "</en-note>";
			// The copied text is escaped so it cannot break the note markup
			myNote.setContent(NOTE_PREFIX + TextUtils.htmlEncode(copiedText) + NOTE_SUFFIX);

			// For an app-linked-notebook session no note is sent from this handler.
			if (mEvernoteSession.getAuthenticationResult().isAppLinkedNotebook()) {

			}else {

			// An empty GUID, the default from getNotebook, leaves the note's notebook unset.
			if (!TextUtils.isEmpty(mSelectedNotebookGuid)) {
				myNote.setNotebookGuid(mSelectedNotebookGuid);
			}

			try {

				// The note is created asynchronously, and mNoteCreateCallback reports the outcome,
				// as it does for a transport error while creating the client.
				mEvernoteSession.getClientFactory().createNoteStoreClient().createNote(myNote, mNoteCreateCallback);
			} catch (TTransportException ex) {mNoteCreateCallback.onException(ex);}
			}			
			}

			@Override
			public void onCancelClick() {
				// hide keeps the built dialog so the listener can show it again on the next copy.
				customDialog.hide();
				
			}
		 });
		// The clipboard and session must be set before the listener is registered, because the
		// listener reads both on the first clipboard change. A second start removes the first
		// registration, so each copy is saved once.
		parentService=new ParentService(this);
		 clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		 mEvernoteSession=parentService.getmEvernoteSession();
		 clipboard.removePrimaryClipChangedListener(mPrimaryChangeListener);
		 clipboard.addPrimaryClipChangedListener(mPrimaryChangeListener);
			
	}
	
	private PendingIntent startRepeatingAlarmButton() {
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, CancelNotifivationReciever.class);
		PendingIntent pi    = PendingIntent.getBroadcast(this, 0, intent,0);
		am.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), pi);
		return pi;
		}
	/**
	 * commit writes synchronously, so the flag is stored before this method returns.
	 */
	public void getMain(boolean main){
		SharedPreferences myData = getSharedPreferences("getmain", MODE_PRIVATE);
		SharedPreferences.Editor editor= myData.edit();
		editor.putBoolean("ison", main);
		editor.commit();
		 
	}
	ClipboardManager.OnPrimaryClipChangedListener mPrimaryChangeListener=new ClipboardManager.OnPrimaryClipChangedListener(){
   
		@Override
		public void onPrimaryClipChanged() {
			
			 clip = clipboard.getPrimaryClip();
			 if(clip==null){return;}
			 
			    
			     ClipData.Item item = clip.getItemAt(0);
			     
			     String  copiedText=null;

			    try{    
			    	copiedText=item.getText().toString();  
			    	
			    	
			    }
				catch(Exception ex){
						
						
						return;}
			   
			  
		// With the "dialog" preference on, the user confirms each note in a dialog
				SharedPreferences mPrefs=PreferenceManager.getDefaultSharedPreferences(AddNoteService.this);
				// With the preference off, its default, the note is sent straight away without
				// asking.
				if(!mPrefs.getBoolean("dialog", false)){
					
			if(copiedText!=null){
			 
			 
			 mSelectedNotebookGuid=getNotebook();
			Note myNote = new Note();
			myNote.setTitle("Copied Note");

			String NOTE_PREFIX = "<?xml version=" + '"' + "1.0" + '"' + " encoding=" + '"' + "UTF-8" + '"' + "?>" + "<!DOCTYPE en-note SYSTEM " + '"' + "http://xml.evernote.com/pub/enml2.dtd" + '"' + ">" + "<en-note>";
			String NOTE_SUFFIX = "</en-note>";
			// The copied text is escaped so it cannot break the note markup
			myNote.setContent(NOTE_PREFIX + TextUtils.htmlEncode(copiedText) + NOTE_SUFFIX);

			if (mEvernoteSession.getAuthenticationResult().isAppLinkedNotebook()) {

			}else {
			if (!TextUtils.isEmpty(mSelectedNotebookGuid)) {
				myNote.setNotebookGuid(mSelectedNotebookGuid);
			}

			try {

				mEvernoteSession.getClientFactory().createNoteStoreClient().createNote(myNote, mNoteCreateCallback);
				isPurshased();
				
			} catch (TTransportException ex) {mNoteCreateCallback.onException(ex);}
			}}
		}else{
			// The dialog is shown only for a logged-in session; otherwise the copy is ignored.
			if (mEvernoteSession.isLoggedIn()) {
				customDialog.show();
			}else{
				
			}
			
		}
			
		
		
		}
		
	};
	

	
	/**
	 * Returns an empty string when no notebook has been saved, which callers treat as no notebook
	 * chosen.
	 */
	public String getNotebook() {
		SharedPreferences myData = getSharedPreferences("notebook", MODE_PRIVATE);
		return myData.getString("notebook", "");
		
	}
	/**
	 * Shared by both send paths and by their transport-error catches; failures are also logged
	 * with the exception.
	 */
	private OnClientCallback<Note> mNoteCreateCallback = new OnClientCallback<Note>() {
		@Override
		public void onSuccess(Note data) {
		 Toast.makeText(getApplicationContext(), "Saved in Evernote", Toast.LENGTH_LONG).show();
		} 
		@Override
		public void onException(Exception exception) {
		Log.e("Service", "Error saving note", exception);
		Toast.makeText(getApplicationContext(),
		"Error", Toast.LENGTH_LONG).show();
		} 
		};
		/**
		 * The stored flag defaults to true when the "purshased" preferences hold no value.
		 */
		private boolean isPurshased(){
			SharedPreferences myData = getSharedPreferences("purshased", 0);
			boolean purshased=myData.getBoolean("purshased",true);
			return purshased;
		}	


}
