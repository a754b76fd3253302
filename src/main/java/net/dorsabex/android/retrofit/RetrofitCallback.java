/*
 * Base Retrofit callback that runs shared cleanup and error handling, then passes results to
 * onSuccess or onFailure in subclasses. A callback built with a fragment registers itself with
 * that fragment, and onCommon then removes the fragment's process and loading indicators. Once
 * setCancel(true) is set, both success and failure return immediately, skipping cleanup too.
 * Failures split into network problems, which show a toast; a 401, which offers re-login; and
 * server errors parsed into ExceptionMapper for onFailure.
 */
package net.dorsabex.android.retrofit;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.mivonia.exception.ExceptionMapper;

import net.dorsabex.android.R;
import net.dorsabex.android.activity.Splash;
import net.dorsabex.android.fragment.BaseFragment;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.ProcessManager;
import net.dorsabex.android.widget.CustomInfoDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class RetrofitCallback<T> implements Callback<T> {
    private boolean isCancel;
    private BaseFragment baseFragment;
    private Activity activity;

    public RetrofitCallback(){
    }

    public RetrofitCallback(final BaseFragment baseFragment){
        this.baseFragment = baseFragment;
        // The callback registers itself via addToCallbacks, so the fragment holds a reference to
        // each of its pending callbacks.
        baseFragment.addToCallbacks(this);
    }

    public RetrofitCallback(AppCompatActivity activity){
        this.activity = activity;
    }

    /**
     * Only fragment-bound callbacks clean up; callbacks built with the other constructors leave
     * loading views to the caller.
     */
    protected void onCommon(){
        if(baseFragment != null) {
            ProcessManager.removeProccess(baseFragment.getPageIndex());

            if(PageManager.getActivity() != null) {
                PageManager.getActivity().dismissLoadingDialog();
                PageManager.getActiveFragment().removeLoadingView();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {

        //Do not calling failure if request canceled
        if(isCancel)
            return;

        // The no-argument and fragment constructors leave activity null, and the dialogs and
        // toasts below need one, so the current PageManager activity is used.
        if(activity == null)
            activity = PageManager.getActivity();

        onCommon();

        if(error.getKind() == RetrofitError.Kind.NETWORK)
            showNetworkErrorDialog();
        else{

            // A non-network error without an HTTP response is treated like a connection problem.
            if(error.getResponse() == null)
                showNetworkErrorDialog();
            else if(error.getResponse().getStatus() == 401){

                // HTTP 401 is handled here and never reaches onFailure.
                showExpireTokenDialog();
            }
            else{
                // The try also wraps onFailure, so a RuntimeException thrown by a subclass
                // handler, like one from body parsing, ends in the connection toast.
                try{
                    ExceptionMapper errorResult = (ExceptionMapper) error.getBodyAs(ExceptionMapper.class);
                    onFailure(errorResult);
                }catch (RuntimeException e){
                    showNetworkErrorDialog();
                }
            }
        }
    }


    @Override
    public void success(T t, Response response) {
        //Do not calling success if request canceled
        if(isCancel)
            return;

        onCommon();

        onSuccess(t, response);
    }

    public abstract void onSuccess(T t, Response response);
    public abstract void onFailure(ExceptionMapper exception);

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    private void showNetworkErrorDialog(){
        Toast.makeText(activity, activity.getResources().getString(R.string.timeout_connection_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * The button handler deletes the stored user, opens Splash with isExpireToken set to true, and
     * finishes the current activity, so the user restarts from the splash screen signed out.
     */
    private void showExpireTokenDialog(){
        String dialogTitle = activity.getResources().getString(R.string.error_title);
        String dialogDesc = activity.getResources().getString(R.string.expired_token_msg);
        String[] dialogButtonTexts = new String[]{
                activity.getResources().getString(R.string.ok)
        };

        CustomInfoDialog dialog = new CustomInfoDialog(activity, dialogTitle, dialogDesc, dialogButtonTexts, false, new CustomInfoDialog.CustomDialogButtonActionListener() {
            @Override
            public void onCustomDialogButtonClicked(int buttonId, CustomInfoDialog customInfoDialog) {
                customInfoDialog.dismiss();

                LoginManager.deleteUser(activity);

                Intent intent = new Intent(activity, Splash.class);
                intent.putExtra("isExpireToken", true);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        dialog.show();
    }
}
