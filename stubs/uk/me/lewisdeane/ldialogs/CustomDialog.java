/*
 * Stand-in for the ldialogs library's CustomDialog, which no registry here serves: shows the title,
 * the content and a positive and a negative button (android.R.id.button1 and button2); a click
 * calls the listener's matching method and closes the dialog. Colours and alignment are taken and
 * left at the theme's own.
 */
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends BaseDialog {
	public interface ClickListener {
		void onConfirmClick();

		void onCancelClick();
	}

	private ClickListener mClickListener;

	private CustomDialog(Builder builder) {
		super(builder.mContext);
		setTitle(builder.mTitle);
		LinearLayout layout = new LinearLayout(builder.mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(builder.mContext);
		content.setId(android.R.id.message);
		content.setText(builder.mContent);
		layout.addView(content);
		layout.addView(button(android.R.id.button1, builder.mPositiveText, true));
		layout.addView(button(android.R.id.button2, builder.mNegativeText, false));
		setContentView(layout);
	}

	private Button button(int id, String text, final boolean confirm) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mClickListener != null) {
					if (confirm) {
						mClickListener.onConfirmClick();
					} else {
						mClickListener.onCancelClick();
					}
				}
				dismiss();
			}
		});
		return button;
	}

	public void setClickListener(ClickListener clickListener) {
		mClickListener = clickListener;
	}

	public static class Builder {
		private final Context mContext;
		private final String mTitle;
		private final String mPositiveText;
		private String mContent;
		private String mNegativeText;

		public Builder(Context context, String title, String positiveText) {
			mContext = context;
			mTitle = title;
			mPositiveText = positiveText;
		}

		public Builder content(String content) {
			mContent = content;
			return this;
		}

		public Builder negativeText(String negativeText) {
			mNegativeText = negativeText;
			return this;
		}

		public Builder positiveColor(String color) {
			return this;
		}

		public Builder negativeColor(String color) {
			return this;
		}

		public Builder titleAlignment(BaseDialog.Alignment alignment) {
			return this;
		}

		public CustomDialog build() {
			return new CustomDialog(this);
		}
	}
}
