package net.dorsabex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.mivonia.exception.ExceptionMapper;
import com.mivonia.request.LoginRequest;
import com.mivonia.request.LoginResponse;
import com.mivonia.request.SignupRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.manager.ProcessManager;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.AuthService;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.helper.CrashlyticsHelper;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.CustomForgetPasswordDialog;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * A fragment which contains login view.
 *
 * @see Fragment
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * EditText which contains user email
     *
     * @see EditText
     */
    private EditText emailET;
    /**
     * EditText which contains user password
     *
     * @see EditText
     */
    private EditText passwordET;
    /**
     * TextView which contains button for login with mivonia
     *
     * @see RobotoTextView
     */
    private RobotoTextView loginTV;
    /**
     * LinearLayout which contains button for login with facebook
     *
     * @see LinearLayout
     */
    private LinearLayout fbLoginLL;
    /**
     * FacebookCallback which determines what will be done on which result
     *
     * @see LoginButton
     */
    private CallbackManager callbackManager;
    /**
     * TextView which contains text to open reset password operation
     *
     * @see RobotoTextView
     */
    private RobotoTextView forgetPassTV;

    /**
     * String which contains facebook photo url
     */
    private String photoUrl;

    private LoginButton fbLoginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.LOGIN);
        super.onCreateView(inflater, container, savedInstanceState);
        setToggleBackButtonActive();

        return fragmentContent;
    }

    /**
     * This method is used for creating menu according to the items declared in
     * menu.xml
     *
     * @param menu     {@link android.view.Menu}
     * @param inflater {@link android.view.MenuInflater}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles the selection of an action bar item. The register item opens
     * the register page, other items are passed to the superclass.
     *
     * @param item the selected menu item
     * @return true if the item was handled
     * @see android.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // This button will take to register page
            case R.id.ab_register:
                PageManager.openFragment(PageManagerFragment.REGISTER, Animation.UNDEFINED, true, null);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Creates the fragment to respond to request of the system to it.
     *
     * @param savedInstanceState Hold data which are being used
     * @see Fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Starts the fragment which has login page contents
     *
     * @see Fragment
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops the fragment which has login page contents
     *
     * @see Fragment
     */
    @Override
    public void onStop() {
        super.onStop();
        closeKeyboard(getFocusedET());
    }

    /**
     * Resumes the fragment which has login page contents
     *
     * @see Fragment
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pauses the fragment which has login page contents
     *
     * @see Fragment
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Destroys the fragment which has login page contents
     *
     * @see Fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves the state of the fragment
     *
     * @param outState {@link android.os.Bundle}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * This method has been overrided for defining login page layout, EditText and Button objects.
     */
    @Override
    public void prepareView() {
        emailET = (EditText) fragmentContent.findViewById(R.id.loginEmailET);
        passwordET = (EditText) fragmentContent.findViewById(R.id.loginPassET);

        forgetPassTV = (RobotoTextView) fragmentContent.findViewById(R.id.forgetPassTV);
        forgetPassTV.setOnClickListener(this);

        loginTV = (RobotoTextView) fragmentContent.findViewById(R.id.loginTV);
        loginTV.setOnClickListener(this);

        fbLoginButton = (LoginButton) fragmentContent.findViewById(R.id.fbLoginButton);
        fbLoginButton.setFragment(this);
        fbLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                PageManager.getActivity().showLoadingDialog();
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name, email");
                GraphRequest request = new GraphRequest(
                        AccessToken.getCurrentAccessToken(), "me", parameters, HttpMethod.GET, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        Log.i("LoginActivity", response.toString());
                        prepareFacebookData(response.getJSONObject());
                    }
                });
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                printToastMessage("Canceled");
            }

            @Override
            public void onError(FacebookException error) {
                if (error.getCause() != null) {
                    printToastMessage(error.getCause().toString());
                } else {
                    printToastMessage(PageManager.getActivity().getResources().getString(R.string.unexpected_error_msg));
                }
            }
        });

        fbLoginLL = (LinearLayout) fragmentContent.findViewById(R.id.loginFBLL);
        fbLoginLL.setOnClickListener(this);
    }

    private void prepareFacebookData(JSONObject object) {
        String id;
        SignupRequest signupRequest = new SignupRequest();
        try {
            id = object.getString("id");
            signupRequest.setFacebookId(id);
            SharedPrefHelper.putStringToShared(PageManager.getActivity(), "fbId", id);
        } catch (JSONException e) {
            IApplication.exceptionLog(e);
            printToastMessage(PageManager.getActivity().getResources().getString(R.string.error));
            PageManager.getActivity().dismissLoadingDialog();
            return;
        }

        if (object.has("email")) {
            try {
                signupRequest.setEmail(object.getString("email"));
            } catch (JSONException e) {
                IApplication.exceptionLog(e);
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.fb_email_error_login));
                PageManager.getActivity().dismissLoadingDialog();
                return;
            }
        }

        try {
            URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?type=large");
            Log.i("profile_pic", profile_pic + "");
            photoUrl = profile_pic.toString();
            signupRequest.setPhotoUrl(photoUrl);
        } catch (MalformedURLException e) {
            IApplication.exceptionLog(e);
            // Set default avatar
            photoUrl = "http://avatars.example/default_avatar.png";
            signupRequest.setPhotoUrl(photoUrl);
        }

        if (object.has("first_name")) {
            try {
                signupRequest.setFirstName(object.getString("first_name"));
            } catch (JSONException e) {
                IApplication.exceptionLog(e);
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.error));
                PageManager.getActivity().dismissLoadingDialog();
                return;
            }
        }

        if (object.has("last_name")) {
            try {
                signupRequest.setLastName(object.getString("last_name"));
            } catch (JSONException e) {
                IApplication.exceptionLog(e);
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.error));
                PageManager.getActivity().dismissLoadingDialog();
                return;
            }
        }
        signupRequest.setLocale(SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language"));
        fbConnect(signupRequest);
    }

    /**
     * Set the drawerlayout as locked : can't open it
     *
     * @see BaseFragment
     */
    @Override
    public void setDrawerMode() {
        PageManager.getActivity().lockDrawerMenu();
    }

    /**
     * Reveals whether the back button is active
     *
     * @return true (always)
     */
    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    /**
     * Return to the previous page
     *
     * @see {@link BaseFragment}
     */
    @Override
    public boolean onBackPressed() {
        ProcessManager.clearWaitingProcess();
        PageManager.setNextPageItem(null);
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    /**
     * Returns to the layout identifier of login_fragment.xml
     *
     * @return id of login_fragment.xml
     */
    @Override
    public int getLayoutID() {
        return R.layout.login_fragment;
    }

    /**
     * Returns to the string of title at the top of login activity
     *
     * @return The string contains title of login page
     */
    @Override
    public int getPageTitleForABS() {
        return R.string.LoginFragmentTitle;
    }

    @Override
    public void onDataReceived() {

    }

    /**
     * This method sends the login request to server when user wants to login
     *
     * @param loginRequest model for retrofit
     * @see com.mivonia.request.LoginRequest
     */
    private void login(LoginRequest loginRequest) {
        PageManager.getActivity().showLoadingDialog();
        AuthService authService = RestManager.getInstance().getService(AuthService.class);

        authService.login(loginRequest, new RetrofitCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse, Response response) {
                PageManager.getActivity().dismissLoadingDialog();

                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "fbPhotoUrl", loginResponse.getUserDto().getPhotoUrl());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "authToken", loginResponse.getToken());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "email", loginResponse.getUserDto().getEmail());
                SharedPrefHelper.putLongToShared(PageManager.getActivity(), "userId", loginResponse.getUserDto().getId());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "pass", RestManager.getMD5(passwordET.getText().toString()));
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "full_name", loginResponse.getUserDto().getFullName());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "nickname", loginResponse.getUserDto().getNickName());
                if (loginResponse.getUserDto().getFavoriteTeam() != null)
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "team", loginResponse.getUserDto().getFavoriteTeam().getName());
                if (loginResponse.getUserDto().getBetProviderResponse() != null)
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "provider", loginResponse.getUserDto().getBetProviderResponse().getName());

                PageManager.getActivity().initLeftDrawer();
                PageManager.getActivity().registerPush();
                PageManager.getActivity().getUserClickLimit();

                CrashlyticsHelper.logUser();
                clearMissionData();
                if (loginResponse.isForwardPass())
                    PageManager.openFragment(PageManagerFragment.CHANGE_PASSWORD, Animation.UNDEFINED, false, null);
                else if (PageManager.getNextPageItem() != null) {
                    PageManager.openFragment(PageManager.getNextPageItem().getFragment(),
                            Animation.UNDEFINED, true, PageManager.getNextPageItem().getBundle());
                    PageManager.setNextPageItem(null);
                } else
                    PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());
                PageManager.getActivity().dismissLoadingDialog();
            }
        });
    }

    private void clearMissionData() {
        MissionManager.getInstance(PageManager.getActivity());
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        MissionManager.clearMissionDatas(day);
    }

    /**
     * This method sends the facebook connect request to server when user wants to login with facebook
     *
     * @param signupRequest model for retrofit
     * @see com.mivonia.request.SignupRequest
     */
    private void fbConnect(SignupRequest signupRequest) {

        AuthService authService = RestManager.getInstance().getService(AuthService.class);

        authService.facebookConnect(signupRequest, new RetrofitCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse, Response response) {
                EventsHelper.sendEventToAnalytics("FB_CONNECT", "FB_Login_Clicked");
                SharedPrefHelper.putBoolToShared(PageManager.getActivity(), "fbLogin", true);
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "authToken", loginResponse.getToken());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "email", loginResponse.getUserDto().getEmail());
                SharedPrefHelper.putLongToShared(PageManager.getActivity(), "userId", loginResponse.getUserDto().getId());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "pass", "");
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "full_name", loginResponse.getUserDto().getFullName());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "nickname", loginResponse.getUserDto().getNickName());
                if (loginResponse.getUserDto().getFavoriteTeam() != null)
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "team", loginResponse.getUserDto().getFavoriteTeam().getName());
                if (loginResponse.getUserDto().getBetProviderResponse() != null)
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "provider", loginResponse.getUserDto().getBetProviderResponse().getName());

                clearMissionData();
                // If the server has no photo for the user yet, send the facebook photo to it
                if (StringUtils.isBlank(loginResponse.getUserDto().getPhotoUrl())) {
                    SignupRequest signupRequestForUpdate = new SignupRequest();
                    signupRequestForUpdate.setId(loginResponse.getUserDto().getId());
                    signupRequestForUpdate.setEmail(loginResponse.getUserDto().getEmail());
                    signupRequestForUpdate.setPhotoUrl(photoUrl);
                    update(signupRequestForUpdate);
                } else {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "fbPhotoUrl", loginResponse.getUserDto().getPhotoUrl());

                    PageManager.getActivity().dismissLoadingDialog();
                    PageManager.getActivity().initLeftDrawer();
                    PageManager.getActivity().registerPush();
                    PageManager.getActivity().getUserClickLimit();

                    CrashlyticsHelper.logUser();

                    if (PageManager.getNextPageItem() != null) {
                        PageManager.openFragment(PageManager.getNextPageItem().getFragment(), Animation.UNDEFINED,
                                true, PageManager.getNextPageItem().getBundle());
                        PageManager.setNextPageItem(null);
                    } else
                        PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
                }
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());
                PageManager.getActivity().dismissLoadingDialog();
            }
        });
    }

    /**
     * This method sends the user update request to server when user's photo url should be updated
     *
     * @param signupRequest model for retrofit
     * @see com.mivonia.request.SignupRequest
     */
    private void update(final SignupRequest signupRequest) {

        UserService userService = RestManager.getInstance().getService(UserService.class);

        userService.userUpdate(signupRequest, new RetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Response response) {
                if (StringUtils.isNotBlank(signupRequest.getPhotoUrl())) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "fbPhotoUrl", signupRequest.getPhotoUrl());
                }
                PageManager.getActivity().dismissLoadingDialog();
                PageManager.getActivity().initLeftDrawer();
                PageManager.getActivity().registerPush();
                PageManager.getActivity().getUserClickLimit();
                CrashlyticsHelper.logUser();

                if (PageManager.getNextPageItem() != null) {
                    PageManager.openFragment(PageManager.getNextPageItem().getFragment(),
                            Animation.UNDEFINED, true, PageManager.getNextPageItem().getBundle());
                    PageManager.setNextPageItem(null);
                } else {
                    PageManager.clearHistory();
                    PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
                }
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActivity().dismissLoadingDialog();
                printToastMessage(error.getErrorMessage());
            }
        });
    }

    /**
     * onActivityResult is called when the result of facebook come. result data send to
     * FacebookCallback object which is defined before using registerCallback. It has three
     * methods @onSuccess, @onCancel and @onError. These methods manage the success, cancel or
     * error of the operation.
     *
     * @param requestCode The requestCode allows to identify who this result came from.
     * @param responseCode The code returned by the child activity through its return.
     * @param data An Intent, which can return result data to the caller.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * This function determines which EditText is focused and returns focused one.
     *
     * @return returns focused EditText
     * @see EditText
     */
    private EditText getFocusedET() {
        EditText editText;
        if (emailET.isFocused()) {
            editText = emailET;
        } else if (passwordET.isFocused()) {
            editText = passwordET;
        } else {
            editText = null;
        }
        return editText;
    }

    /**
     * Callback method to be invoked when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        if (view == loginTV) {
            checkLoginValidity();
        } else if (view == fbLoginLL) {
            fbLoginButton.performClick();
        } else if (view == forgetPassTV) {
            CustomForgetPasswordDialog forgetPasswordDialog = new CustomForgetPasswordDialog();
            forgetPasswordDialog.show();
        }
    }

    /**
     * This function checks the validity of user entered data. Correct data will be sent to server
     */
    private void checkLoginValidity() {
        CharSequence mailCS = emailET.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(mailCS).matches()) {
            emailET.setError(PageManager.getActivity().getResources().getString(R.string.error_email_msg));
            emailET.requestFocus();
        } else if (StringUtils.isBlank(passwordET.getText().toString())) {
            passwordET.setError(PageManager.getActivity().getResources().getString(R.string.error_pass_msg));
            passwordET.requestFocus();
        } else if (passwordET.getText().toString().length() < 6) {
            passwordET.setError(PageManager.getActivity().getResources().getString(R.string.error_pass_length_msg));
            passwordET.requestFocus();
        } else {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setEmail(emailET.getText().toString());
            loginRequest.setPassword(RestManager.getMD5(passwordET.getText().toString()));

            login(loginRequest);
        }
    }
}
