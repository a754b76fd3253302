package net.dorsabex.android.manager;

import android.content.Context;

import net.dorsabex.android.util.helper.SharedPrefHelper;

/**
 * LoginManager manages and controls on logging user in the app. Handles all features of logging such as:
 * login, session operations etc
 */
public class LoginManager
{

    /**
     * Checks if user is already log in
     *
     * @param context context
     * @return true if user is login
     */
    public static Boolean isUserLogin(Context context)
    {
        String data = SharedPrefHelper.getStringFromShared(context, "authToken");
        return data != null;
    }

    /**
     * Check if user log in the app with facebook
     *
     * @param context context
     * @return true if user is login with facebook
     */
    public static Boolean isUserLoginWithFB(Context context)
    {
        return SharedPrefHelper.getBoolFromShared(context, "fbLogin");
    }

    /**
     * Check if user log in the app with google plus
     *
     * @param context context
     * @return true if user is login with google plus
     */
    public static Boolean isUserLoginWithGPlus(Context context)
    {
        return SharedPrefHelper.getBoolFromShared(context, "gplusLogin");
    }

    /**
     * Deletes user logged in information from app.
     *
     * @param context context
     */
    public static void deleteUser(Context context)
    {
        SharedPrefHelper.removeDataFromShared(context, "authToken");
        SharedPrefHelper.removeDataFromShared(context, "regId");
        SharedPrefHelper.removeDataFromShared(context, "userId");
        SharedPrefHelper.removeDataFromShared(context, "pass");
        SharedPrefHelper.removeDataFromShared(context, "team");
        SharedPrefHelper.removeDataFromShared(context, "provider");
        SharedPrefHelper.removeDataFromShared(context, "fbPhotoUrl");
        SharedPrefHelper.removeDataFromShared(context, "match_count");

        SharedPrefHelper.putBoolToShared(context, "fbLogin", false);
        SharedPrefHelper.putBoolToShared(context, "gplusLogin", false);
    }

    public static void saveUserInfo(Context context, String userAddress)
    {
    }

    public static String getAccessToken(Context context)
    {
        return SharedPrefHelper.getStringFromShared(context, "authToken");
    }

    public static String getMD5Pass(Context context)
    {
        return SharedPrefHelper.getStringFromShared(context, "pass");
    }

    public static String getUserNickName(Context context) {
        return SharedPrefHelper.getStringFromShared(context,"nickname");
    }
}
