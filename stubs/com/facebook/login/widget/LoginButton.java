/*
 * Stand-in for the Facebook SDK's LoginButton: a plain button. A click signs in the one local
 * account (AccessToken.signInLocalAccount) with the read permissions asked for, makes its token
 * the current one and reports onSuccess to the registered callback on the main thread, as long
 * as the fragment it was given is still added.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {

    private Fragment fragment;
    private List<String> readPermissions = Collections.singletonList("public_profile");
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("Log in with Facebook");
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        final LoginResult result = new LoginResult(AccessToken.signInLocalAccount(readPermissions));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && (fragment == null || fragment.isAdded())) {
                    callback.onSuccess(result);
                }
            }
        });
        return true;
    }
}
