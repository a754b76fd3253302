/*
 * Lets the user set a new password by typing it twice. A tap on the change button first checks
 * both fields on the device. Only if they pass is the MD5 hash of the password sent to the user
 * service. On success the page history is cleared and the user goes to a fresh start page; on
 * failure only the error is shown.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivonia.exception.ExceptionMapper;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {

    private EditText passET;
    private EditText rePassET;
    private RobotoTextView changePassTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.CHANGE_PASSWORD);
        super.onCreateView(inflater, container, savedInstanceState);

        return fragmentContent;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard for whichever field has focus when the page stops.
        closeKeyboard(getFocusedET());
    }

    private EditText getFocusedET() {
        // Prefers passET, then rePassET, and gives null when neither field has focus.
        return  passET.isFocused() ? passET : rePassET.isFocused() ? rePassET : null;
    }

    @Override
    public void prepareView() {
        passET = (EditText) fragmentContent.findViewById(R.id.passET);
        rePassET = (EditText) fragmentContent.findViewById(R.id.rePassET);

        changePassTV = (RobotoTextView) fragmentContent.findViewById(R.id.changePassTV);
        changePassTV.setOnClickListener(this);
    }

    @Override
    public void setDrawerMode() {
        // The drawer menu is locked while the password is being changed.
        PageManager.getActivity().lockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.change_password_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.ChangePasswordFragmentTitle;
    }

    @Override
    public void onDataReceived() {

    }

    @Override
    public void onClick(View v) {
        if (v == changePassTV) {
            // Nothing is sent unless both fields pass the checks; the checks themselves show the
            // field errors.
            if (checkPassValidity()) {
                UserService userService = RestManager.getInstance().getService(UserService.class);
                // Hashing rePassET is the same as hashing passET here, because the check has
                // already made sure the two are equal.
                String md5Pass = RestManager.getMD5(rePassET.getText().toString());

                userService.changePassword(md5Pass, new RetrofitCallback<Void>() {
                    @Override
                    public void onSuccess(Void object, Response response) {
                        // password changed message
                        printToastMessage(PageManager.getActivity().getResources()
                                .getString(R.string.password_changed_msg));
                        // Clears page history
                        PageManager.clearHistory();
                        // All done go to up to you
                        PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
                    }

                    @Override
                    public void onFailure(ExceptionMapper error) {
                        // On failure the user stays on this page with the fields unchanged.
                        printToastMessage(error.getErrorMessage());
                    }
                });
            }
        }
    }

    /**
     * Both fields are checked each time, so every error shows at once. For "abc" and an empty
     * retype, both get an error and the result is false. For "abcdef" and "abcdeg", only the
     * mismatch error shows. A 6-character password is the shortest one accepted.
     */
    private boolean checkPassValidity() {
        boolean isValid = true;
        String pass = passET.getText().toString();
        String rePass = rePassET.getText().toString();

        if (pass.length() == 0) {
            passET.setError(PageManager.getActivity().getResources().getString(R.string.change_password_enter_new_pass_error_msg));
            isValid = false;
        } else if (pass.length() < 6) {
            passET.setError(PageManager.getActivity().getResources().getString(R.string.error_pass_length_msg));
            isValid = false;
        }

        if (rePass.length() == 0) {
            rePassET.setError(PageManager.getActivity().getResources().getString(R.string.change_password_enter_new_pass_again_error_msg));
            isValid = false;
        } else if (!pass.equals(rePass)) {
            rePassET.setError(PageManager.getActivity().getResources().getString(R.string.change_password_pass_not_equal_msg));
            isValid = false;
        }

        return isValid;
    }
}
