/*
 * Runs a registration screen that creates an account either from a filled-in form or through a
 * Facebook login, then saves the returned session and profile to shared preferences and moves to
 * the next page. On the form path, a click on registerTV runs checkRegisterValidiy, which
 * validates the fields, builds a SignupRequest and hands it to register. On the Facebook path, a
 * click on registerFBLL triggers the LoginButton; its callback fetches the user's Graph fields,
 * prepareFacebookData builds a SignupRequest, fbConnect posts it, and update sets a photo when the
 * account has none. Both paths open a pending next page from PageManager if one is queued, and
 * otherwise open UP_TO_YOU.
 */
package net.dorsabex.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mivonia.model.AvatarsResponse;
import com.mivonia.request.LoginResponse;
import com.mivonia.request.SignupRequest;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.commons.MobileProfile;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.AuthService;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.helper.CrashlyticsHelper;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.MivoniaWebViewClient;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

@SuppressWarnings("ConstantConditions")
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The five form inputs. checkRegisterValidiy validates them in declaration order, and
     * getFocusedET checks them in the same order.
     */
    @SuppressWarnings("NullableProblems")
    private EditText nickNameET, nameET, lNameET, emailET, passwordET;
    private RobotoTextView agreementTV;
    private RobotoTextView addPhotoTV;
    private RobotoTextView registerTV;
    private AppCompatCheckBox agreementCB;
    private ImageView photoIV;
    /**
     * A custom container; clicking it forwards to fbRegisterButton.performClick(), so the Facebook
     * login starts from this view.
     */
    private LinearLayout registerFBLL;
    /**
     * Set by prepareFacebookData to the Graph picture URL, or to the default avatar if that URL
     * cannot be built. fbConnect's success callback reads it later, when the server account has no
     * photo, so it carries state across the asynchronous Facebook steps.
     */
    private String photoUrl;
    /**
     * Filled from the "avatar_url" argument in onCreateView, or by checkRegisterValidiy when
     * blank. It is used only as the photo on the form signup path.
     */
    private String avatarURL;

    /**
     * Created in onCreate, which runs before onCreateView in the Fragment lifecycle, so it is
     * non-null when prepareView registers the login callback and when onActivityResult forwards
     * results.
     */
    private CallbackManager callbackManager;
    private LoginButton fbRegisterButton;

    // Parent page
    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returns to the previous page in PageManager's history; returning true tells the caller
        // the back press is handled.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    // Header title
    @Override
    public int getPageTitleForABS() {
        return R.string.RegisterFragmentTitle;
    }

    // Page layout
    @Override
    public int getLayoutID(){
        return R.layout.register_fragment;
    }

    @Override
    public void onDataReceived() {}

    @Override
    public void setDrawerMode() {
        // The drawer menu stays locked while this page is shown.
        PageManager.getActivity().lockDrawerMenu();
    }

    // Page init
    @Override
    public View onCreateView(@SuppressWarnings("NullableProblems") LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity's active fragment and this page's index are set before super.onCreateView
        // runs.
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.REGISTER);
        super.onCreateView(inflater, container, savedInstanceState);
        setToggleBackButtonActive();
        // With an "avatar_url" argument, the add-photo label is hidden and the image is loaded
        // into photoIV cropped to a circle. This needs addPhotoTV and photoIV to be bound by the
        // time this branch runs.
        if(getArguments() != null && getArguments().containsKey("avatar_url")){
            avatarURL = getArguments().getString("avatar_url");
            addPhotoTV.setVisibility(View.GONE);
            Picasso.with(PageManager.getActivity())
                    .load(avatarURL)
                    .transform(new CircleTransform())
                    .into(photoIV);
            photoIV.setVisibility(View.VISIBLE);
        }

        return fragmentContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //CallbackManager.Factory.create() returns a CallbackManager you use to manage your login callbacks.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Close the keyboard if it is open
        closeKeyboard(getFocusedET());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle ouState) {
        super.onSaveInstanceState(ouState);
    }

    @Override
    public void prepareView() {
        addPhotoTV = (RobotoTextView) fragmentContent.findViewById(R.id.registerAddPhotoTV);
        addPhotoTV.setOnClickListener(this);
        photoIV = (ImageView) fragmentContent.findViewById(R.id.registerPhotoIV);
        photoIV.setOnClickListener(this);
        nickNameET = (EditText) fragmentContent.findViewById(R.id.registerNickNameET);
        nameET = (EditText) fragmentContent.findViewById(R.id.registerNameET);
        lNameET = (EditText) fragmentContent.findViewById(R.id.registerLNameET);
        emailET = (EditText) fragmentContent.findViewById(R.id.registerEmail);
        passwordET = (EditText) fragmentContent.findViewById(R.id.registerPasswordET);
        agreementCB = (AppCompatCheckBox) fragmentContent.findViewById(R.id.agreementCB);
        // Clears the agreement error as soon as the box is checked. agreementTV is assigned a few
        // lines below, which is enough because the listener fires only on a later user toggle.
        agreementCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    agreementTV.setError(null);
                }
            }
        });
        agreementTV = (RobotoTextView) fragmentContent.findViewById(R.id.agreementTV);

        agreementTV.setOnClickListener(this);
        registerTV = (RobotoTextView) fragmentContent.findViewById(R.id.registerBtn);
        registerTV.setOnClickListener(this);
        fbRegisterButton = (LoginButton) fragmentContent.findViewById(R.id.fbRegisterButton);
        fbRegisterButton.setFragment(this);
        // Only public_profile and email are requested. A user may withhold email, so
        // prepareFacebookData treats email as optional.
        fbRegisterButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        fbRegisterButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The loading dialog shown here stays up through the Graph request and fbConnect.
                // It is dismissed on every early return in prepareFacebookData, in fbConnect's
                // failure and photo-present branches, and in update. onCancel and onError never
                // show it, so they do not dismiss it.
                PageManager.getActivity().showLoadingDialog();
                Bundle parameters = new Bundle();
                // These fields map to the keys prepareFacebookData reads: id, first_name,
                // last_name and email.
                parameters.putString("fields", "id, first_name, last_name, email");
                GraphRequest request = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "me",
                        parameters,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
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
                // When the exception has a cause, the cause's toString() is shown; otherwise the
                // generic unexpected-error string is shown.
                if (error.getCause() != null) {
                    printToastMessage(error.getCause().toString());
                } else {
                    printToastMessage(PageManager.getActivity().getResources().getString(R.string.unexpected_error_msg));
                }
            }
        });
        registerFBLL = (LinearLayout) fragmentContent.findViewById(R.id.registerFBLL);
        registerFBLL.setOnClickListener(this);
    }

    /**
     * extract fb data send to api
     *
     * @param object JSONObject
     */
    private void prepareFacebookData(JSONObject object) {
        // Fields are copied into the request in a fixed order, and any read failure aborts before
        // fbConnect is called.
        SignupRequest signupRequest = new SignupRequest();
        String id;
        try {
            // The id is required. If it cannot be read, the flow stops with an error toast and the
            // dialog is dismissed. On success the id is also stored under "fbId" before any other
            // field is read.
            id = object.getString("id");
            signupRequest.setFacebookId(id);
            SharedPrefHelper.putStringToShared(PageManager.getActivity(), "fbId", id);
        } catch (JSONException ex) {
            IApplication.exceptionLog(ex);
            printToastMessage(PageManager.getActivity().getResources().getString(R.string.error));
            PageManager.getActivity().dismissLoadingDialog();
            return;
        }
        // Email is optional. A missing key is skipped, but a key that is present and unreadable
        // aborts the flow with the email-specific message.
        if (object.has("email")) {
            try {
                signupRequest.setEmail(object.getString("email"));
            } catch (JSONException ex) {
                IApplication.exceptionLog(ex);
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.fb_email_error_login));
                PageManager.getActivity().dismissLoadingDialog();
                return;
            }
        }

        try {
            // The profile picture URL is built from the Facebook id. If it cannot be formed, the
            // default avatar is used instead, so photoUrl is always set before fbConnect runs.
            URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?type=large");

            Log.i("profile_pic", profile_pic + "");

            photoUrl = profile_pic.toString();
            signupRequest.setPhotoUrl(photoUrl);
        } catch (MalformedURLException ex) {
            IApplication.exceptionLog(ex);
            photoUrl = "http://avatars.example/default_avatar.png";
            signupRequest.setPhotoUrl(photoUrl);
        }

        // First and last name follow the same rule as email: skipped when absent, and the flow
        // aborts with the generic error when present but unreadable.
        if (object.has("first_name")) {
            try {
                signupRequest.setFirstName(object.getString("first_name"));
            } catch (JSONException ex) {
                IApplication.exceptionLog(ex);
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.error));
                PageManager.getActivity().dismissLoadingDialog();
                return;
            }
        }
        if (object.has("last_name")) {
            try {
                signupRequest.setLastName(object.getString("last_name"));
            } catch (JSONException ex) {
                IApplication.exceptionLog(ex);
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.error));
                PageManager.getActivity().dismissLoadingDialog();
                return;
            }
        }
        // The locale comes from the "user_language" preference, the same value the form path
        // sends.
        signupRequest.setLocale(SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language"));
        fbConnect(signupRequest);
    }

    /**
     * Check input values for register
     */
    private void checkRegisterValidiy() {
        // The fallback avatar is resolved before validation, so avatarURL is filled even when
        // validation then fails. The first entry of the avatar list is used when the list is
        // non-empty; for example, with avatars [A, B], A's URL is chosen. With no list or an empty
        // list, the default avatar is used.
        if (StringUtils.isBlank(avatarURL)) {
            AvatarsResponse avatarsResponse = ((IApplication) PageManager.getActivity().getApplication()).getClientData().getAvatarsResponse();
            if (avatarsResponse != null && !avatarsResponse.getAvatars().isEmpty()) {
                avatarURL = avatarsResponse.getAvatars().get(0).getUrl();
            } else {
                avatarURL = "http://avatars.example/default_avatar.png";
            }
        }

        // The checks stop at the first failure, and only that field gets an error and focus. For
        // example, with a blank nickname and a malformed email, only the nickname is flagged.
        if (StringUtils.isBlank(nickNameET.getText().toString())) {
            nickNameET.setError(PageManager.getActivity().getResources().getString(R.string.error_nickname_msg));
            nickNameET.requestFocus();
        } else if (StringUtils.isBlank(nameET.getText().toString())) {
            nameET.setError(PageManager.getActivity().getResources().getString(R.string.error_name_msg));
            nameET.requestFocus();
        } else if (StringUtils.isBlank(lNameET.getText().toString())) {
            lNameET.setError(PageManager.getActivity().getResources().getString(R.string.error_lname_msg));
            lNameET.requestFocus();
        } else {
            CharSequence mailCS = emailET.getText().toString();
            // Email is checked only against Patterns.EMAIL_ADDRESS. An empty string fails the
            // match, so no separate blank check is needed.
            if (!Patterns.EMAIL_ADDRESS.matcher(mailCS).matches()) {
                emailET.setError(PageManager.getActivity().getResources().getString(R.string.error_email_msg));
                emailET.requestFocus();
            } else if (StringUtils.isBlank(passwordET.getText().toString())) {
                passwordET.setError(PageManager.getActivity().getResources().getString(R.string.error_pass_msg));
                passwordET.requestFocus();
            } else if (passwordET.getText().toString().length() < 6) {
                passwordET.setError(PageManager.getActivity().getResources().getString(R.string.error_pass_length_msg));
                passwordET.requestFocus();
            } else if (!agreementCB.isChecked()) {
                // The agreement error goes on the label, and focus is not moved.
                agreementTV.setError(PageManager.getActivity().getResources().getString(R.string.error_agreement_msg));
            } else {
                SignupRequest signupRequest = new SignupRequest();
                signupRequest.setNickName(nickNameET.getText().toString());
                signupRequest.setFirstName(nameET.getText().toString());
                signupRequest.setLastName(lNameET.getText().toString());
                signupRequest.setEmail(emailET.getText().toString());
                // The password is sent as the value of RestManager.getMD5 of the typed text, not
                // as the text itself.
                signupRequest.setPassword(RestManager.getMD5(passwordET.getText().toString()));
                signupRequest.setPhotoUrl(avatarURL);
                signupRequest.setLocale(SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language"));
                register(signupRequest);
            }
        }
    }

    /**
     * Posts the form signup. The loading dialog shown here is dismissed first in both callbacks.
     */
    private void register(SignupRequest signupRequest) {
        PageManager.getActivity().showLoadingDialog();
        AuthService authService = RestManager.getInstance().getService(AuthService.class);
        authService.register(signupRequest, new RetrofitCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse, Response response) {
                PageManager.getActivity().dismissLoadingDialog();
                // On success the token, user id, email, names and photo from the response are
                // saved to preferences. These are the same keys fbConnect writes.
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "fbPhotoUrl", loginResponse.getUserDto().getPhotoUrl());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "authToken", loginResponse.getToken());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "email", loginResponse.getUserDto().getEmail());
                SharedPrefHelper.putLongToShared(PageManager.getActivity(), "userId", loginResponse.getUserDto().getId());
                // "pass" is recomputed from passwordET at response time. It matches what was sent
                // unless the field changed while the request was in flight.
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "pass", RestManager.getMD5(passwordET.getText().toString()));
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "full_name", loginResponse.getUserDto().getFullName());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "nickname", loginResponse.getUserDto().getNickName());

                // Team and provider are written only when present; otherwise the preference keys
                // are not touched.
                if(loginResponse.getUserDto().getFavoriteTeam() != null) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "team", loginResponse.getUserDto().getFavoriteTeam().getName());
                }

                if(loginResponse.getUserDto().getBetProviderResponse() != null) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "provider", loginResponse.getUserDto().getBetProviderResponse().getName());
                }
                LoginManager.saveUserInfo(PageManager.getActivity(), loginResponse.getUserDto().getEmail());
                PageManager.getActivity().initLeftDrawer();
                PageManager.getActivity().registerPush();
                PageManager.getActivity().getUserClickLimit();
                CrashlyticsHelper.logUser();
                // A queued next page is opened once and then cleared, so it does not open again
                // later. Unlike the Facebook paths, this path does not clear the page history
                // before opening UP_TO_YOU.
                if (PageManager.getNextPageItem() != null) {
                    PageManager.openFragment(PageManager.getNextPageItem().getFragment(), Animation.UNDEFINED, true, PageManager.getNextPageItem().getBundle());
                    PageManager.setNextPageItem(null);
                } else {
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
     * Shows no dialog of its own; it relies on the one shown in the login callback's onSuccess.
     */
    private void fbConnect(final SignupRequest signupRequest) {
        AuthService authService = RestManager.getInstance().getService(AuthService.class);
        authService.facebookConnect(signupRequest, new RetrofitCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse, Response response) {
                // The analytics event is sent only after the server accepts the connect.
                EventsHelper.sendEventToAnalytics("FB_CONNECT", "FB_Register_Clicked");
                // Marks the session as a Facebook login and stores an empty "pass", since this
                // path has no password.
                SharedPrefHelper.putBoolToShared(PageManager.getActivity(), "fbLogin", true);
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "authToken", loginResponse.getToken());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "email", loginResponse.getUserDto().getEmail());
                SharedPrefHelper.putLongToShared(PageManager.getActivity(), "userId", loginResponse.getUserDto().getId());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "pass", "");
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "full_name", loginResponse.getUserDto().getFullName());
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "nickname", loginResponse.getUserDto().getNickName());

                if(loginResponse.getUserDto().getFavoriteTeam() != null) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "team", loginResponse.getUserDto().getFavoriteTeam().getName());
                }

                if(loginResponse.getUserDto().getBetProviderResponse() != null) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "provider", loginResponse.getUserDto().getBetProviderResponse().getName());
                }

                // Users without a photo get the Facebook picture set before continuing
                if(StringUtils.isBlank(loginResponse.getUserDto().getPhotoUrl())){
                    // The update request carries only the id, the email and photoUrl saved by
                    // prepareFacebookData. Navigation then waits for update to finish.
                    SignupRequest signupRequestForUpdate = new SignupRequest();
                    signupRequestForUpdate.setId(loginResponse.getUserDto().getId());
                    signupRequestForUpdate.setEmail(loginResponse.getUserDto().getEmail());
                    signupRequestForUpdate.setPhotoUrl(photoUrl);
                    update(signupRequestForUpdate);
                } else {
                    // The server already has a photo, so it is stored and navigation happens here,
                    // the same steps update runs after it succeeds.
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "fbPhotoUrl", loginResponse.getUserDto().getPhotoUrl());
                    PageManager.getActivity().dismissLoadingDialog();
                    PageManager.getActivity().initLeftDrawer();
                    PageManager.getActivity().registerPush();
                    PageManager.getActivity().getUserClickLimit();
                    CrashlyticsHelper.logUser();
                    if (PageManager.getNextPageItem() != null) {
                        PageManager.openFragment(PageManager.getNextPageItem().getFragment(), Animation.UNDEFINED, true, PageManager.getNextPageItem().getBundle());
                        PageManager.setNextPageItem(null);
                    } else {
                        // History is cleared before the default page opens, so pressing back does
                        // not return to the registration screen.
                        PageManager.clearHistory();
                        PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
                    }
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
     * Used only after fbConnect succeeds, to set a photo on an account that has none.
     */
    private void update(final SignupRequest signupRequest) {
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.userUpdate(signupRequest, new RetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Response response) {
                // The photo preference is written only when the request carried a non-blank URL.
                if(StringUtils.isNotBlank(signupRequest.getPhotoUrl())) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(), "fbPhotoUrl", signupRequest.getPhotoUrl());
                }
                PageManager.getActivity().dismissLoadingDialog();
                PageManager.getActivity().initLeftDrawer();
                PageManager.getActivity().registerPush();
                PageManager.getActivity().getUserClickLimit();
                CrashlyticsHelper.logUser();
                if (PageManager.getNextPageItem() != null) {
                    PageManager.openFragment(PageManager.getNextPageItem().getFragment(), Animation.UNDEFINED, true, PageManager.getNextPageItem().getBundle());
                    PageManager.setNextPageItem(null);
                } else {
                    PageManager.clearHistory();
                    PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
                }
            }

            // On failure the user stays on this screen, although fbConnect has already saved the
            // token and profile to preferences.
            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActivity().dismissLoadingDialog();
                printToastMessage(error.getErrorMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // fbRegisterButton.setFragment(this) routes the login result to this fragment, and
        // forwarding it to callbackManager is what triggers the FacebookCallback registered in
        // prepareView.
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view identity against the views bound in prepareView.
        if(v == registerTV) {
            checkRegisterValidiy();
        } else if(v == registerFBLL){
            fbRegisterButton.performClick();
        } else if (v == addPhotoTV || v == photoIV) {
            // Opens photo selection with a "fromRegister" flag in a one-entry bundle.
            Bundle bundle = new Bundle(1);
            bundle.putBoolean("fromRegister", true);
            PageManager.openFragment(PageManagerFragment.SELECT_PHOTO, Animation.UNDEFINED, false, bundle);
        }else if (v == agreementTV) {
            showAgreementDialog();
        }
    }

    /**
     * build dialog to show agreement policy
     *
     */
    private void showAgreementDialog() {
        // The agreement page from MobileProfile is shown in a WebView with JavaScript enabled,
        // inside a dialog that the OK button dismisses.
        WebView webView = new WebView(PageManager.getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(MobileProfile.getInstance().getAggrementUrl());
        webView.setWebViewClient(new MivoniaWebViewClient());
        AlertDialog.Builder dialog = new AlertDialog.Builder(PageManager.getActivity());
        dialog.setView(webView);
        dialog.setPositiveButton(PageManager.getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the first focused input in field order, or null when none of the five has focus.
     */
    private EditText getFocusedET(){
        if(nickNameET.isFocused()){
            return nickNameET;
        }else if(nameET.isFocused()){
            return nameET;
        }else if(lNameET.isFocused()){
            return lNameET;
        }else if(emailET.isFocused()){
            return emailET;
        }else if(passwordET.isFocused()){
            return passwordET;
        }
        return null;
    }

}
