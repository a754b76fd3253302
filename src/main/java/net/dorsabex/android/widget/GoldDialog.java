/*
 * Shows a non-cancellable dialog with a title, a description, one action card and an optional
 * close card. The constructor only stores values. show() inflates a new Dialog on each call and
 * wires the action card to onClick. onClick forwards the card's view id and this instance to the
 * listener. The button's text view is exposed through getBtn().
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

public class GoldDialog implements OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private String titleText, descText;
    /**
     * When true, show() reveals the first card and makes it dismiss the dialog directly, without
     * calling the listener.
     */
    private boolean showCloseBtn;
    private RobotoTextView btn;
    private GoldDialogButtonActionListener goldDialogButtonActionListener;

    public interface GoldDialogButtonActionListener {
        void onGoldDialogButtonClicked(int buttonId, GoldDialog dialogInstance);
    }

    public GoldDialog(Context mContext, String titleText, String descText, boolean showCloseBtn,
                      GoldDialogButtonActionListener goldDialogButtonActionListener) {
        this.mContext = mContext;
        this.titleText = titleText;
        this.descText = descText;
        this.showCloseBtn = showCloseBtn;
        this.goldDialogButtonActionListener = goldDialogButtonActionListener;
    }

    public void show() {
        mDialog = new Dialog(mContext, R.style.customDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.gold_dialog);

        // The context must be an Activity whose application implements IApplication. Width is the
        // screen width minus 40 dp in pixels.
        FrameLayout.LayoutParams mainLLLayoutParams = new FrameLayout.LayoutParams(
                ((IApplication) ((Activity) mContext).getApplication()).getClientData().getMetrics().widthPixels - Utils.convertDipToPixels(mContext, 40.0F),
                LayoutParams.WRAP_CONTENT);
        mDialog.findViewById(R.id.goldDialogMainLL).setLayoutParams(mainLLLayoutParams);

        RobotoTextView titleTV = (RobotoTextView) mDialog.findViewById(R.id.goldDialogTitleTV);
        RobotoTextView descTV = (RobotoTextView) mDialog.findViewById(R.id.goldDialogDescTV);
        titleTV.setText(titleText);
        descTV.setText(descText);

        CardView cv = (CardView) mDialog.findViewById(R.id.goldDialogCV);
        cv.setOnClickListener(this);

        if (showCloseBtn) {
            CardView firstCV = (CardView) mDialog.findViewById(R.id.goldDialogFirstCV);
            firstCV.setVisibility(View.VISIBLE);
            firstCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // Kept for getBtn(), which returns null until show() has run.
        btn = (RobotoTextView) mDialog.findViewById(R.id.goldDialogBtn);

        // Back presses and outside touches are ignored, so the dialog closes only through the
        // close card or a listener calling dismiss().
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        // Nothing is shown on a finishing activity, and errors from show() are swallowed.
        if (!((Activity) mContext).isFinishing()) {
            try {
                mDialog.show();
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public RobotoTextView getBtn() {
        return btn;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, clicks on the action card do nothing.
        if (goldDialogButtonActionListener != null) {
            goldDialogButtonActionListener.onGoldDialogButtonClicked(v.getId(), GoldDialog.this);
        }
    }
}
