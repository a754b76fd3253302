/*
 * Dialog that asks the user to rate the app and opens the app's store page when tapped. Everything
 * is built in the constructor against the activity PageManager holds at that time, so show() and
 * dismiss() only toggle the same Dialog.
 */
package net.dorsabex.android.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import net.dorsabex.android.R;
import net.dorsabex.android.activity.IHomeActivity;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.Utils;

public class RateUsDialog {

    /**
     * Prefix for a market-scheme URI; the package name is appended at click time.
     */
    private static final String MARKET_LINK = "market://details?id=";
    private Dialog mDialog;

    public RateUsDialog() {
        IHomeActivity activity = PageManager.getActivity();
        mDialog = new Dialog(activity, R.style.customDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_rate_me_dialog);

        FrameLayout.LayoutParams mainLLLayoutParams = new FrameLayout.LayoutParams(
                ((IApplication) activity.getApplication()).getClientData().getMetrics().widthPixels - Utils.convertDipToPixels(activity, 40.0F),
                LayoutParams.WRAP_CONTENT);
        mDialog.findViewById(R.id.rateDialogMainLL).setLayoutParams(mainLLLayoutParams);

        RobotoTextView rateNowTV = (RobotoTextView) mDialog.findViewById(R.id.rateNowTV);
        rateNowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no app can handle the URI, the exception is logged and the dialog is still
                // dismissed.
                try {
                    PageManager.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(MARKET_LINK + PageManager.getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    IApplication.exceptionLog(e);
                }
                dismiss();
            }
        });

        // Back presses and outside taps close the dialog without opening the store.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
