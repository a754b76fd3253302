/*
 * Lets the user pick Turkish or English, saves the choice to shared preferences and sends it to
 * the server as the user's locale. show() builds the dialog on whichever activity PageManager
 * currently holds. A click on either language card dismisses the dialog, writes both preference
 * keys, then calls update(). update() sends the stored email, user id and locale in a
 * SignupRequest. On success the activity is finished and asked to reopen; on failure the error
 * message is toasted on the active fragment.
 */
package net.dorsabex.android.widget;

import android.app.Dialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.request.SignupRequest;

import net.dorsabex.android.R;
import net.dorsabex.android.activity.IHomeActivity;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.Utils;
import net.dorsabex.android.util.helper.SharedPrefHelper;

import retrofit.client.Response;

public class CustomLanguageDialog implements OnClickListener {
    private Dialog mDialog;

    public void show() {
        IHomeActivity mContext = PageManager.getActivity();
        mDialog = new Dialog(mContext, R.style.customDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.custom_language_dialog);
        // Same sizing as the other dialogs: the screen width minus the pixel value for 40 dp.
        FrameLayout.LayoutParams mainLLLayoutParams = new FrameLayout.LayoutParams(
                ((IApplication) mContext.getApplication()).getClientData().getMetrics().widthPixels - Utils.convertDipToPixels(mContext, 40.0F),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mDialog.findViewById(R.id.customLanguageDialogMainLL).setLayoutParams(mainLLLayoutParams);

        CardView turkishCV = (CardView) mDialog.findViewById(R.id.languageTurkishCV);
        CardView englishCV = (CardView) mDialog.findViewById(R.id.languageEnglishCV);
        turkishCV.setOnClickListener(this);
        englishCV.setOnClickListener(this);

        if (!mContext.isFinishing()) {
            try {
                mDialog.show();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Reads the locale back from user_language, so onClick must write that key before calling
     * this.
     */
    private void update() {
        SignupRequest signupRequest = new SignupRequest();
        signupRequest.setEmail(SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "email"));
        signupRequest.setId(SharedPrefHelper.getLongFromShared(PageManager.getActivity(), "userId"));
        signupRequest.setLocale(SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language"));
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.userUpdate(signupRequest, new RetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void result, Response response) {

                // finish() runs before reOpenHalfSecondLater(), and each call uses the activity
                // PageManager returns at that moment.
                PageManager.getActivity().finish();
                PageManager.getActivity().reOpenHalfSecondLater();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
            }
        });
    }

    private void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog first; a view other than the two cards changes nothing
        // else.
        dismiss();
        if (v.getId() == R.id.languageTurkishCV) {
            // app_language is stored in upper case, and user_language, which becomes the server
            // locale, in lower case.
            SharedPrefHelper.putStringToShared(PageManager.getActivity(), "app_language", "TR");
            SharedPrefHelper.putStringToShared(PageManager.getActivity(), "user_language", "tr");
            update();
        } else if (v.getId() == R.id.languageEnglishCV) {
            SharedPrefHelper.putStringToShared(PageManager.getActivity(), "app_language", "EN");
            SharedPrefHelper.putStringToShared(PageManager.getActivity(), "user_language", "en");
            update();
        }
    }

}
