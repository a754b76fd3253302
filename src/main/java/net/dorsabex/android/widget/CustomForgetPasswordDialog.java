/*
 * Asks the server to reset a password for an entered email, inside a dialog built on the current
 * activity at construction. The send button, or Enter/Done in the email field, validates the
 * address and only then calls UserService.forgetPassword without blocking. While that call is
 * pending, send is unclickable, the progress bar shows and a wait message replaces the
 * description. On success the email and action rows are hidden and a close card with a success
 * message appears. On failure the server's error text is shown and send is enabled again. The
 * dialog cannot be cancelled, so it closes only through the cancel or close button.
 */
package net.dorsabex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.CardView;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivonia.exception.ExceptionMapper;

import net.dorsabex.android.R;
import net.dorsabex.android.activity.IHomeActivity;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.Utils;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

public class CustomForgetPasswordDialog implements View.OnClickListener {

    private Dialog mDialog;

    private RobotoTextView descTV;
    private ProgressBar progressBar;
    private LinearLayout emailLL;
    private EditText emailET;
    private LinearLayout actionLL;
    private RobotoTextView sendBtn;
    private RobotoTextView cancelBtn;
    private CardView closeCV;
    private RobotoTextView closeBtn;

    public CustomForgetPasswordDialog() {

        IHomeActivity mActivity = PageManager.getActivity();

        mDialog = new Dialog(mActivity, R.style.customDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_forget_pass_diaog);

        mDialog.findViewById(R.id.customForgetPassDialogMainLL).setLayoutParams(
                new FrameLayout.LayoutParams(((IApplication) mActivity.getApplication()).getClientData().getMetrics()
                        .widthPixels - Utils.convertDipToPixels(mActivity, 40), LinearLayout.LayoutParams.WRAP_CONTENT));

        descTV = (RobotoTextView) mDialog.findViewById(R.id.customForgetPassDialogDescTV);
        progressBar = (ProgressBar) mDialog.findViewById(R.id.customForgetPassDialogPB);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        emailLL = (LinearLayout) mDialog.findViewById(R.id.customForgetPassDialogEmailLL);
        emailET = (EditText) mDialog.findViewById(R.id.customForgetPassDialogEmailET);
        // This listener reads sendBtn, which is assigned further down in this constructor. It
        // still works because the listener only runs later, on user input.
        emailET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {

                // Fires on an Enter key-down or on the Done action, but in both cases only while
                // sendBtn is clickable. That stops a second request while one is pending.
                // Returning false leaves the editor's default handling in place.
                if (sendBtn.isClickable() && (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE)) {
                    callForgetPassword();
                }
                return false;
            }
        });

        actionLL = (LinearLayout) mDialog.findViewById(R.id.customForgetPassDialogActionLL);

        sendBtn = (RobotoTextView) mDialog.findViewById(R.id.customForgetPassDialogSendBtn);
        sendBtn.setOnClickListener(this);

        cancelBtn = (RobotoTextView) mDialog.findViewById(R.id.customForgetPassDialogCancelBtn);
        cancelBtn.setOnClickListener(this);

        closeCV = (CardView) mDialog.findViewById(R.id.customForgetPassDialogCloseCV);

        closeBtn = (RobotoTextView) mDialog.findViewById(R.id.customForgetPassDialogCloseBtn);
        closeBtn.setOnClickListener(this);

        // Back presses and outside taps do nothing. Only the cancel and close buttons lead to
        // dismiss().
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        closeKeyboard();
        mDialog.dismiss();
    }

    private void closeKeyboard() {
        // Hides the soft keyboard only when the email field has focus, using that field's window
        // token.
        if (emailET.isFocused()) {
            InputMethodManager imm = (InputMethodManager) PageManager.getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(emailET.getWindowToken(), 0);
        }
    }

    private void forgetPassword() {
        // Send stays unclickable until a failure re-enables it. After a success it is never
        // re-enabled, and its row is hidden anyway.
        sendBtn.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        descTV.setText(PageManager.getActivity().getResources().getString(R.string.wait_msg));
        UserService userService = RestManager.getInstance().getService(UserService.class);
        // Sends the field's current text, which callForgetPassword has just checked through
        // checkEmailValidity.
        userService.forgetPassword(emailET.getText().toString(), new RetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void result, Response response) {
                progressBar.setVisibility(View.GONE);
                emailLL.setVisibility(View.GONE);
                actionLL.setVisibility(View.GONE);
                closeCV.setVisibility(View.VISIBLE);
                descTV.setText(PageManager.getActivity().getResources()
                        .getString(R.string.change_password_success_msg));
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                progressBar.setVisibility(View.GONE);
                descTV.setText(error.getErrorMessage());
                sendBtn.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so only these three registered buttons act. Once
        // setClickable(false) is applied, the send button no longer delivers clicks, which keeps
        // this path from sending twice.
        if (v == sendBtn) {
            callForgetPassword();
        } else if (v == cancelBtn || v == closeBtn) {
            dismiss();
        }
    }

    private void callForgetPassword() {
        if (checkEmailValidity()) {
            forgetPassword();
        }
    }

    /**
     * Check email validity.
     * 
     * @return true, if successful
     */
    private boolean checkEmailValidity() {
        // Blank input and input that fails the pattern both set the same error on the field and
        // return false. Non-blank text passes only when the whole string matches
        // Patterns.EMAIL_ADDRESS.
        boolean isValid = false;
        CharSequence mailCS = emailET.getText().toString();
        if (StringUtils.isNotBlank(emailET.getText().toString())) {
            if (!Patterns.EMAIL_ADDRESS.matcher(mailCS).matches()) {
                emailET.setError(PageManager.getActivity().getResources().getString(R.string.error_email_msg));
            } else {
                isValid = true;
            }
        } else {
            emailET.setError(PageManager.getActivity().getResources().getString(R.string.error_email_msg));
        }

        return isValid;
    }
}
