/*
 * Builds and shows a message dialog with a title and up to two buttons, sizing its card to the
 * screen width less a margin. The constructor only stores the texts, the cancel flag and the
 * listener. Nothing is inflated until show(), which creates a fresh Dialog on each call and
 * overwrites mDialog. Both buttons route through onClick, which passes the clicked view id and
 * this instance to the listener, so the listener can tell the buttons apart and call dismiss()
 * itself.
 */
package net.dorsabex.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.util.Utils;

public class CustomInfoDialog implements OnClickListener {

	private Context mContext;
	private Dialog mDialog;
	private String titleText, descText, buttonTexts[];
	private boolean canCancel;
	/**
	 * May be null, and then button clicks do nothing; with canCancel also false, the user has no
	 * way to close the dialog.
	 */
	private CustomDialogButtonActionListener mCustomDialogButtonActionListener;

	public interface CustomDialogButtonActionListener {
		public void onCustomDialogButtonClicked(int buttonId, CustomInfoDialog dialogInstance);
	}

	public CustomInfoDialog(Context context, String dialogTitle, String dialogDesc, String dialogButtonTexts[], boolean canCancel,
			CustomDialogButtonActionListener buttonClickListener) {
		mContext = context;
		titleText = dialogTitle;
		descText = dialogDesc;
		buttonTexts = dialogButtonTexts;
		this.canCancel = canCancel;
		mCustomDialogButtonActionListener = buttonClickListener;
	}

	public void show() {
		mDialog = new Dialog(mContext, R.style.customDialogTheme);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(R.layout.custom_info_dialog);

		// Width is the screen width from the application's client data minus
		// Utils.convertDipToPixels(mContext, 40). If that returns 120 on a 1080-pixel screen, the
		// card is 960 pixels wide. mContext must be an Activity whose application implements
		// IApplication, or the casts throw.
		FrameLayout.LayoutParams mainLLLayoutParams = new FrameLayout.LayoutParams(
				((IApplication) ((Activity) mContext).getApplication()).getClientData().getMetrics().widthPixels - Utils.convertDipToPixels(mContext, 40.0F),
				LayoutParams.WRAP_CONTENT);
		mDialog.findViewById(R.id.customInfoDialogMainLL).setLayoutParams(mainLLLayoutParams);

		RobotoTextView titleTV = (RobotoTextView) mDialog.findViewById(R.id.customInfoDialogTitleTV);
		RobotoTextView descTV = (RobotoTextView) mDialog.findViewById(R.id.customInfoDialogDescTV);
		View lineView = mDialog.findViewById(R.id.customInfoDialogLineView);

		CardView cv1 = (CardView) mDialog.findViewById(R.id.customInfoDialogCV1);
		CardView cv2 = (CardView) mDialog.findViewById(R.id.customInfoDialogCV2);
		RobotoTextView button1 = (RobotoTextView) mDialog.findViewById(R.id.customInfoDialogBtn1);
		button1.setOnClickListener(this);
		RobotoTextView button2 = (RobotoTextView) mDialog.findViewById(R.id.customInfoDialogBtn2);
		button2.setOnClickListener(this);

		// A null or whitespace-only title hides the title view. A blank description leaves the
		// layout's own text in place.
		if (titleText != null && titleText.trim().length() > 0) {
			titleTV.setText(titleText);
		} else {
			titleTV.setVisibility(View.GONE);
		}
		if (descText != null && descText.trim().length() > 0) {
			descTV.setText(descText);
		}

		// A null array, or one with more than two entries, leaves both button cards as the layout
		// defines them; with one button the divider line is hidden too.
		if (buttonTexts != null) {
			switch (buttonTexts.length) {
			case 0:
				cv1.setVisibility(View.GONE);
				cv2.setVisibility(View.GONE);
				break;
			case 1:
				button1.setText(buttonTexts[0]);
				cv1.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.GONE);
				cv2.setVisibility(View.GONE);
				break;
			case 2:
				button1.setText(buttonTexts[0]);
				button2.setText(buttonTexts[1]);
				cv1.setVisibility(View.VISIBLE);
				cv2.setVisibility(View.VISIBLE);
				break;
			}
		}

		mDialog.setCancelable(canCancel);
		mDialog.setCanceledOnTouchOutside(canCancel);
		// Nothing is shown on a finishing activity, and any runtime error from show() is
		// swallowed, so the dialog may silently not appear.
		if (!((Activity) mContext).isFinishing()) {
			try {
				mDialog.show();
			} catch (RuntimeException ignored) {
			}
		}
	}

	/**
	 * Requires show() to have run first, since mDialog is null until then.
	 */
	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (mCustomDialogButtonActionListener != null) {
			mCustomDialogButtonActionListener.onCustomDialogButtonClicked(v.getId(), this);
		}
	}

}
