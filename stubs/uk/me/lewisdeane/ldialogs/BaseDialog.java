/*
 * Stand-in for the ldialogs library's BaseDialog, which no registry here serves: a plain Dialog.
 */
package uk.me.lewisdeane.ldialogs;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
	public enum Alignment {
		LEFT, CENTER, RIGHT
	}

	public BaseDialog(Context context) {
		super(context);
	}
}
