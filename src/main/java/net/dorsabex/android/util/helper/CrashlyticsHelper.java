/*
 * Copies the stored user id, email and nickname from shared preferences into Crashlytics, reading
 * them through the activity held by PageManager.
 */
package net.dorsabex.android.util.helper;

import com.crashlytics.android.Crashlytics;

import net.dorsabex.android.activity.IHomeActivity;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.data.SharedKeys;

public class CrashlyticsHelper {

    public static void logUser() {

        IHomeActivity activity = PageManager.getActivity();

        // The long id is turned into text with String.valueOf because setUserIdentifier takes a
        // String.
        String userId = String.valueOf(SharedPrefHelper.getLongFromShared(activity, SharedKeys.USER_ID));
        Crashlytics.setUserIdentifier(userId);

        String email = SharedPrefHelper.getStringFromShared(activity, SharedKeys.EMAIL);
        Crashlytics.setUserEmail(email);

        String nickName = SharedPrefHelper.getStringFromShared(activity, SharedKeys.NICKNAME);
        Crashlytics.setUserName(nickName);
    }
}
