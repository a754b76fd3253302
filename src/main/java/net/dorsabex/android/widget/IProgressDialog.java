package net.dorsabex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import net.dorsabex.android.R;

/**
 * The loading dialog: a spinning progress bar that the user cannot cancel.
 */
public class IProgressDialog extends Dialog {

    public IProgressDialog(Context context) {
        super(context, R.style.customDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
