/*
 * Builds a modal Android dialog from one inflated layout that holds a title, a message area, a
 * content area and up to two buttons. Builder collects text, listeners, a custom view and cancel
 * flags, and create() builds the dialog, which looks up its views on construction. create() then
 * hides the title, buttons and button bar that have no text, wires each button to call its
 * listener and then cancel, and puts either the message or the custom view into place. A custom
 * view's tree is restyled recursively with the theme's text colors, 5dp padding and a fixed text
 * size.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CommonDialog extends Dialog {

	private int theme = R.style.CustomDialogLightTheme;
	private TextView titleView;
	private LinearLayout contentLayout;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private View contentView;
	private LinearLayout buttonLayout;
	private LinearLayout dividerLayout;

	/**
	 * Inflates the layout with no parent and caches each child view that create() needs. The
	 * dialog starts neither cancelable nor cancelable by outside touch, and create() then
	 * overwrites both flags.
	 */
	public CommonDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.common_dialog, null);
		titleView = (TextView) contentView
				.findViewById(R.id.dialog_title);
		contentLayout = (LinearLayout) contentView
				.findViewById(R.id.dialog_content);
		messageView = (TextView) contentView
				.findViewById(R.id.dialog_message);
		positiveButton = (Button) contentView
				.findViewById(R.id.dialog_positive_btn);
		negativeButton = (Button) contentView
				.findViewById(R.id.dialog_negative_btn);
		buttonLayout = (LinearLayout) contentView
				.findViewById(R.id.dialog_button_layout);
		dividerLayout = (LinearLayout) contentView
				.findViewById(R.id.dialog_divider_layout);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	public void setMessage(String message) {
		messageView.setText(message);
	}

	public static final class Builder {

		private Context context;
		/**
		 * Both cancel flags default to false and are switched on only by setCancelable2 and
		 * setCancelOnTouchOutside.
		 */
		public boolean cancelable = false;
		public boolean cancelOnTouchOutside = false;
		public View customView;
		private String positiveText;
		private String negativeText;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnDismissListener dismissListener;
		/**
		 * Passed to the dialog constructor and compared in stylizeView to choose between dark and
		 * light styling.
		 */
		private int theme = R.style.CustomDialogLightTheme;
		public String message;
		public String title;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}


		public Builder setMessageRes(int resId) {
			message = (String) context.getText(resId);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitleRes(int resId) {
			title = (String) context.getText(resId);
			return this;
		}

		
		public Builder setCustomView(View customView) {
			this.customView = customView;
			return this;
		}

		
		/**
		 * A null listener still gives a button that just cancels the dialog.
		 */
		public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
			positiveText = (String) context.getText(resId);
			positiveListener = listener;
			return this;
		}

		
		public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
			negativeText = (String) context.getText(resId);
			negativeListener = listener;
			return this;
		}

		
		public Builder setCancelable2() {
			cancelable = true;
			return this;
		}

		
		public Builder setCancelOnTouchOutside() {
			cancelOnTouchOutside = true;
			return this;
		}

		
		public CommonDialog create() {
			
			final CommonDialog dialog = new CommonDialog(context, theme);
			dialog.addContentView(dialog.contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.titleView.setText(title);
			// A null or whitespace-only title hides the title view and centers the message
			// instead; for example, "  " trims to length 0 and counts as no title.
			if ((title == null) || (title.trim().length() == 0)) {
				dialog.messageView.setGravity(Gravity.CENTER);				
				dialog.titleView.setVisibility(View.GONE);
			} 
			
			if (positiveText != null) {
				dialog.positiveButton.setText(positiveText);
				if (positiveListener != null) {
					// Each button calls its listener with the dialog and BUTTON_POSITIVE or
					// BUTTON_NEGATIVE first and cancels afterwards, so the listener runs while the
					// dialog is still showing.
					dialog.positiveButton
							.setOnClickListener(new android.view.View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									dialog.cancel();
								}
							});
				} else {
					dialog.positiveButton
							.setOnClickListener(new android.view.View.OnClickListener() {
								public void onClick(View v) {
									dialog.cancel();
								}
							});
				}
			} else {
				// With no positive text, the remaining negative button switches to the
				// single-button background drawable, and the mirror case below does the same for
				// the positive button.
				dialog.positiveButton.setVisibility(View.GONE);
				dialog.negativeButton.setBackgroundResource(R.drawable.common_dialog_single_btn_selector);
			}
			if (negativeText != null) {
				dialog.negativeButton.setText(negativeText);
				if (negativeListener != null) {
					dialog.negativeButton
							.setOnClickListener(new android.view.View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									dialog.cancel();
								}
							});
				} else {
					dialog.negativeButton
							.setOnClickListener(new android.view.View.OnClickListener() {
								public void onClick(View v) {
									dialog.cancel();
								}
							});
				}
			} else {
				dialog.negativeButton.setVisibility(View.GONE);
				dialog.positiveButton.setBackgroundResource(R.drawable.common_dialog_single_btn_selector);
			}
			// Here a blank label counts like null, so when neither label has visible text the
			// button bar and divider are hidden and the minimum size drops to 0. A whitespace-only
			// label keeps its button visible, but inside this hidden bar.
			if ((( negativeText == null) || ( negativeText.trim().length() == 0)) && (( positiveText == null) || ( positiveText.trim().length() == 0))) {
				dialog.dividerLayout.setVisibility(View.GONE);
				dialog.buttonLayout.setVisibility(View.GONE);
				dialog.contentView.setMinimumHeight(0);
				dialog.contentView.setMinimumWidth(0);
			}
			
			// The message takes precedence: the custom view is placed only when no message was
			// set, and it then replaces every child of the content layout before being restyled.
			if (message != null) {
				dialog.messageView.setText(message);
			} else if (customView != null) {
				dialog.contentLayout.removeAllViews();
				dialog.contentLayout.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				stylizeViews(customView);
			}
			
			// These override the non-cancelable defaults set in the constructor.
			dialog.setCancelable( cancelable);
			dialog.setCanceledOnTouchOutside( cancelOnTouchOutside);
			dialog.setOnDismissListener( dismissListener);
			dialog.setContentView(dialog.contentView);
			
			return dialog;
		}

		/**
		 * Sets a transparent background (color 0) on the view and on every nested group, and
		 * passes each child to stylizeView, with nested groups handled after their own children.
		 * An empty group returns right after its background is cleared.
		 */
		private void stylizeViews(View v) {
			v.setBackgroundColor(0);
			if ((v instanceof ViewGroup)) {
				ViewGroup vg = (ViewGroup) v;
				if (vg.getChildCount() <= 0)
					return;

				for (int i = 0; i < vg.getChildCount(); i++) {
					View _v = vg.getChildAt(i);

					if ((_v instanceof ViewGroup)) {
						stylizeViews(_v);
					}
					stylizeView(_v);
				}
			} else {
				stylizeView(v);
			}
		}

		@SuppressWarnings("deprecation")
		private void stylizeView(View v) {
			// EditText and Button both subclass TextView, so they first get this block's styling
			// and then their own block overrides color, background or padding; a Button therefore
			// keeps the text size set here.
			if ((v instanceof TextView)) {
				TextView tv = (TextView) v;
				if(theme == R.style.CustomDialogDarkTheme){
					tv.setTextColor(context.getResources().getColor(R.color.dialog_dark_text_selector));
				}else{
					tv.setTextColor(context.getResources().getColor(R.color.dialog_light_text_selector));
				}
				// 5dp is converted to pixels and truncated; for example, density 1.5 gives 7.5,
				// which becomes 7 px.
				int p = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						5f, context.getResources().getDisplayMetrics());
				tv.setPadding(p, p, p, p);
				// getDimension already returns pixels, so the size is set in PX units to avoid
				// scaling it a second time.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.common_textsize_small_18sp));
			}
			
			if ((v instanceof EditText)) {
				EditText et = (EditText) v;
				if(theme == R.style.CustomDialogDarkTheme){
					et.setTextColor(context.getResources().getColor(R.color.dialog_dark_text_selector));
				}else{
					et.setTextColor(context.getResources().getColor(R.color.dialog_light_text_selector));
					et.setBackgroundResource(R.drawable.common_dialog_round_corner_edittext_shape);
				}
				
				int p = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						5f, context.getResources().getDisplayMetrics());
				et.setPadding(p, p, p, p);
				et.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.common_textsize_small_18sp));
			}

			if ((v instanceof Button)) {
				Button bt = (Button) v;
				if(theme == R.style.CustomDialogDarkTheme){
					bt.setTextColor(context.getResources().getColor(R.color.dialog_dark_text_selector));
				}else{
					bt.setTextColor(context.getResources().getColor(R.color.dialog_btn_text));
					bt.setBackgroundResource(R.drawable.common_dialog_single_btn_selector);
				}
				int p = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						5f, context.getResources().getDisplayMetrics());
				bt.setPadding(p, p, p, p);
			}
		
		}

		/**
		 * Runs create() and then show(), and returns the showing dialog.
		 */
		public CommonDialog show() {
			CommonDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}

}
