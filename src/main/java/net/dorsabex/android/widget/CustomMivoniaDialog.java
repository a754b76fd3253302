/*
 * Shows a dialog with a description, an optional comment field and an add-to-coupon button. The
 * constructor only stores the context, the text to format into the description, and a listener.
 * show() builds a new dialog on each call. A button click passes the view id and this dialog to
 * the listener, which can read getComment and call dismiss. Both need show() to have run first,
 * since the views and dialog are created there.
 */
package net.dorsabex.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.util.Utils;

import org.apache.commons.lang.StringUtils;

/**
 * The Class CustomMivoniaDialog.
 */
public class CustomMivoniaDialog implements View.OnClickListener {

	/**
	 * Used as the format argument of mivonia_dialog_desc_msg each time show() runs.
	 */
	private String descText;

	private Dialog mDialog;
	private CustomMivoniaDialogButtonActionListener mCustomMivoniaDialogButtonClicked;

	private Context mContext;

	private EditText commentET;
	private RobotoTextView countTV;

	/**
	 * The context is cast to Activity in show(), so it must be an Activity instance.
	 */
	public CustomMivoniaDialog(Context context, String dialogDesc,
			CustomMivoniaDialogButtonActionListener buttonClickListener) {
		mContext = context;

		descText = dialogDesc;

		mCustomMivoniaDialogButtonClicked = buttonClickListener;
	}

	public void show() {

		mDialog = new Dialog(mContext, R.style.customDialogTheme);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.custom_mivonia_dialog);

		mDialog.findViewById(R.id.customMivoniaDialogMainLL).setLayoutParams(
				new FrameLayout.LayoutParams(((IApplication)((Activity) mContext).getApplication())
						.getClientData().getMetrics().widthPixels
						- Utils.convertDipToPixels(mContext, 40),
						FrameLayout.LayoutParams.WRAP_CONTENT));

		commentET = (EditText) mDialog
				.findViewById(R.id.customMivoniaDialogCommentET);
		commentET.addTextChangedListener(countWatcher);

		countTV = (RobotoTextView) mDialog
				.findViewById(R.id.customMivoniaDialogCountTV);

		RobotoTextView descTV = (RobotoTextView) mDialog
				.findViewById(R.id.customMivoniaDialogDescTV);

		RobotoTextView addToCouponTV = (RobotoTextView) mDialog
				.findViewById(R.id.customMivoniaDialogAddToCouponBtn);
		addToCouponTV.setOnClickListener(this);

		descTV.setText(mContext.getResources().getString(
				R.string.mivonia_dialog_desc_msg, descText));

		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		// Showing is skipped while the activity is finishing. A RuntimeException from show() is
		// passed to IApplication.exceptionLog instead of being thrown.
		if (!((Activity) mContext).isFinishing()) {
			try {
				mDialog.show();
			} catch (RuntimeException e) {
                IApplication.exceptionLog(e);
			}
		}
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	/**
	 * Whitespace-only text counts as no comment and gives null. Otherwise the text is returned
	 * untrimmed, so " hi " stays " hi ".
	 */
	public String getComment() {
		return StringUtils.isNotBlank(commentET.getText().toString()) ? commentET
				.getText().toString() : null;
	}

	private final TextWatcher countWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same 200-character counter as the add-comment dialog: grey normally, red once 20 or
			// fewer remain. For example, 190 characters leave 10, shown in red.
			int count = 200 - s.length();
			countTV.setTextColor(Color.parseColor("#434343"));
			if (count < 21) {
				countTV.setTextColor(Color.parseColor("#ef6969"));
			}
			countTV.setText(String.valueOf(count));
		}
	};

	@Override
	public void onClick(View v) {
		// With no listener, the click does nothing and the dialog stays open.
		if (mCustomMivoniaDialogButtonClicked != null) {
			mCustomMivoniaDialogButtonClicked
					.onCustomMivoniaDialogButtonClicked(v.getId(), this);
		}
	}

	/**
	 * The listener interface for receiving button clicks of this dialog.
	 */
	public interface CustomMivoniaDialogButtonActionListener {

		/**
		 * On custom mivonia dialog button clicked.
		 * 
		 * @param viewId
		 *            the view id
		 * @param dialog
		 *            the dialog
		 */
		void onCustomMivoniaDialogButtonClicked(int viewId,
				CustomMivoniaDialog dialog);
	}
}
