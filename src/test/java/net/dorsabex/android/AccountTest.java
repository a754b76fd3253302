/*
 * Drives the account screens as a user would, through the runner's helpers: starting the app,
 * opening drawer entries, typing into and clicking views by id, then checking field errors,
 * snackbar text, the page shown and the drawer's nickname. The fake server's state is seeded and
 * inspected for mailed passwords, live sessions and nicknames, and shared preferences show what a
 * login stored. The Facebook tests choose the signed-in account through two system properties.
 * Several tests log out and back in to prove a change outlived the session.
 */
package net.dorsabex.android;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.util.helper.SharedPrefHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, Facebook sign-in, register, select photo, forgotten and changed passwords and the
 * profile update, as a user runs them.
 */
public class AccountTest extends AppRunner {

    /**
     * Runs after every test so the Facebook account set in one test cannot reach the next through
     * JVM-wide properties.
     */
    @After
    public void signOutOfFacebook() {
        System.clearProperty("facebook.account.id");
        System.clearProperty("facebook.account.email");
    }

    /**
     * Each press shows only the first failing check: an email without an at sign, an empty
     * password, five characters (demo1), then credentials the server refuses, which keep the login
     * page.
     */
    @Test
    public void loginChecksItsFieldsInOrderThenOpensHome() {
        startApp();
        drawer(R.string.drawerLogin);
        type(R.id.loginEmailET, "demo.example.com");
        click(R.id.loginTV);
        assertError(R.id.loginEmailET, R.string.error_email_msg);
        type(R.id.loginEmailET, "demo@example.com");
        click(R.id.loginTV);
        assertError(R.id.loginPassET, R.string.error_pass_msg);
        type(R.id.loginPassET, "demo1");
        click(R.id.loginTV);
        assertError(R.id.loginPassET, R.string.error_pass_length_msg);
        type(R.id.loginPassET, "demo124");
        click(R.id.loginTV);
        assertEquals("Wrong email or password", snackbar());
        assertPage(PageManagerFragment.LOGIN);

        // With the right seven-character password the user lands home with the nickname demo.
        type(R.id.loginPassET, "demo123");
        click(R.id.loginTV);
        assertPage(PageManagerFragment.UP_TO_YOU);
        assertTrue(LoginManager.isUserLogin(home));
        assertEquals("demo", ((TextView) view(R.id.leftDrawerNickNameTV)).getText().toString());
    }

    /**
     * Format is checked on the field; a well-formed unknown address is refused by the server,
     * whose message replaces the dialog's description instead. A known address gets the success
     * text and a mailed password the server records.
     */
    @Test
    public void forgotPasswordChecksTheEmailAndMailsANewPassword() {
        startApp();
        drawer(R.string.drawerLogin);
        click(R.id.forgetPassTV);
        type(R.id.customForgetPassDialogEmailET, "ayse@");
        click(R.id.customForgetPassDialogSendBtn);
        assertError(R.id.customForgetPassDialogEmailET, R.string.error_email_msg);
        type(R.id.customForgetPassDialogEmailET, "nobody@example.com");
        click(R.id.customForgetPassDialogSendBtn);
        assertEquals("No user has this email", ((TextView) view(R.id.customForgetPassDialogDescTV)).getText().toString());

        forgotPassword("ayse@example.com");
        assertEquals(app.getString(R.string.change_password_success_msg),
                ((TextView) view(R.id.customForgetPassDialogDescTV)).getText().toString());
        assertTrue(server.getState().getMailedPassword("ayse@example.com") != null);
        click(R.id.customForgetPassDialogCloseBtn);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The mailed password opens the change-password page, not home, and that page must keep the
     * drawer shut.
     */
    @Test
    public void theMailedPasswordLeadsToAChangeOfPasswordWithItsChecks() {
        startApp();
        drawer(R.string.drawerLogin);
        click(R.id.forgetPassTV);
        forgotPassword("ayse@example.com");
        click(R.id.customForgetPassDialogCloseBtn);
        type(R.id.loginEmailET, "ayse@example.com");
        type(R.id.loginPassET, server.getState().getMailedPassword("ayse@example.com"));
        click(R.id.loginTV);
        assertPage(PageManagerFragment.CHANGE_PASSWORD);
        for (int i = 0; i < home.getToolbar().getChildCount(); i++) { // the toolbar's button
            if (home.getToolbar().getChildAt(i) instanceof ImageButton) {
                home.getToolbar().getChildAt(i).performClick();
            }
        }
        // Idling a second lets any drawer animation run, so a drawer the page failed to lock would
        // be visible at the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getmDrawerLayout().computeScroll(); // the drawer's slide, which a screen would draw
        assertTrue("the page locks the drawer", !home.getmDrawerLayout().isDrawerVisible(GravityCompat.START));

        // Unlike login, both fields get their errors at once: empty fields, then five characters
        // and a mismatched repeat.
        click(R.id.changePassTV);
        assertError(R.id.passET, R.string.change_password_enter_new_pass_error_msg);
        assertError(R.id.rePassET, R.string.change_password_enter_new_pass_again_error_msg);
        type(R.id.passET, "new12");
        type(R.id.rePassET, "new123");
        click(R.id.changePassTV);
        assertError(R.id.passET, R.string.error_pass_length_msg);
        assertError(R.id.rePassET, R.string.change_password_pass_not_equal_msg);
        type(R.id.passET, "new123");
        click(R.id.changePassTV);
        assertEquals(app.getString(R.string.password_changed_msg), snackbar());
        assertPage(PageManagerFragment.UP_TO_YOU);

        // Logging in with new123 proves the server stored the new password.
        drawer(R.string.drawerLogout);
        login("ayse@example.com", "new123");
        assertPage(PageManagerFragment.UP_TO_YOU);
        assertTrue(LoginManager.isUserLogin(home));
    }

    /**
     * The two properties choose the account the Facebook sign-in reports, here one whose nickname
     * is Deniz.
     */
    @Test
    public void facebookLoginAndRegisterSignInTheLinkedAccount() {
        System.setProperty("facebook.account.id", "100004");
        System.setProperty("facebook.account.email", "deniz@example.com");
        startApp();
        drawer(R.string.drawerLogin);
        click(R.id.loginFBLL);
        assertPage(PageManagerFragment.UP_TO_YOU);
        assertTrue(LoginManager.isUserLoginWithFB(home));
        assertEquals("Deniz", ((TextView) view(R.id.leftDrawerNickNameTV)).getText().toString());

        // The token is read before logout so the test can see the server ended that session.
        String token = LoginManager.getAccessToken(home);
        drawer(R.string.drawerLogout);
        assertTrue(!server.getState().isSession(token));
        drawer(R.string.drawerSingUp);
        click(R.id.registerFBLL);
        assertPage(PageManagerFragment.UP_TO_YOU);
        assertEquals(server.getUrl() + "/avatars/4.png", SharedPrefHelper.getStringFromShared(home, "fbPhotoUrl"));
    }

    @Test
    public void registerWithAnAvatarAfterTheAgreement() {
        startApp();
        drawer(R.string.drawerSingUp);
        // The picker holds four avatars; the one at index 1 is stored as 2.png, so file numbers
        // count from one.
        click(R.id.registerAddPhotoTV);
        assertPage(PageManagerFragment.SELECT_PHOTO);
        List<ImageView> avatars = avatars();
        assertEquals(4, avatars.size());
        avatars.get(1).performClick();
        settle();
        assertPage(PageManagerFragment.REGISTER);
        assertEquals(View.VISIBLE, view(R.id.registerPhotoIV).getVisibility());
        assertEquals(View.GONE, view(R.id.registerAddPhotoTV).getVisibility());

        // The agreement link opens an alert whose view is a WebView on the agreement page; its
        // positive button closes it without ticking the box.
        click(R.id.agreementTV);
        WebView agreement = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("https://agreement-host.example/avatars/", shadowOf(agreement).getLastLoadedUrl());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        type(R.id.registerNickNameET, "Newbie");
        type(R.id.registerNameET, "New");
        type(R.id.registerLNameET, "Player");
        type(R.id.registerEmail, "new@example.com");
        type(R.id.registerPasswordET, "secret1");
        // With every field valid, only the unticked agreement blocks registering; ticking clears
        // that error.
        click(R.id.registerBtn);
        assertError(R.id.agreementTV, R.string.error_agreement_msg);
        click(R.id.agreementCB);
        assertNull(((TextView) view(R.id.agreementTV)).getError());
        click(R.id.registerBtn);
        assertPage(PageManagerFragment.UP_TO_YOU);
        assertEquals("Newbie", ((TextView) view(R.id.leftDrawerNickNameTV)).getText().toString());
        assertEquals(server.getUrl() + "/avatars/2.png", SharedPrefHelper.getStringFromShared(home, "fbPhotoUrl"));
    }

    /**
     * Each loop pass presses register, sees the error on the next unfilled field in form order,
     * then fills it, so each press reports exactly one field.
     */
    @Test
    public void registerChecksItsFieldsInOrder() {
        startApp();
        drawer(R.string.drawerLogin);
        menu(R.id.ab_register);
        int[] fields = {R.id.registerNickNameET, R.id.registerNameET, R.id.registerLNameET, R.id.registerEmail, R.id.registerPasswordET};
        int[] errors = {R.string.error_nickname_msg, R.string.error_name_msg, R.string.error_lname_msg, R.string.error_email_msg, R.string.error_pass_msg};
        String[] values = {"Newbie", "New", "Player", "new@example.com", "secret"};
        for (int i = 0; i < fields.length; i++) {
            click(R.id.registerBtn);
            assertError(fields[i], errors[i]);
            // Index 4 is the password, typed as short, five characters, so the press after the
            // loop fails on length.
            type(fields[i], i == 4 ? "short" : values[i]);
        }
        click(R.id.registerBtn);
        assertError(R.id.registerPasswordET, R.string.error_pass_length_msg);
        type(R.id.registerEmail, "demo@example.com");
        type(R.id.registerPasswordET, "secret");
        click(R.id.agreementCB);
        click(R.id.registerBtn);
        assertEquals("This email is already registered", snackbar());
        assertPage(PageManagerFragment.REGISTER);
    }

    @Test
    public void profileUpdateSetsTheProviderAndPhoto() {
        startApp();
        login("mert@example.com", "mert123");
        click(R.id.leftDrawerHeaderLL);
        click(R.id.userFollowUnfollowTV);
        assertPage(PageManagerFragment.PROFILE_UPDATE);
        // The own profile's follow button opened profile update, whose team spinner offers one
        // team, already selected.
        Spinner team = view(R.id.profileUpdateTeamSP);
        assertEquals(1, team.getAdapter().getCount());
        assertEquals("Karadeniz Spor", team.getSelectedItem());

        // Avatar index 3 is stored as 4.png; provider position 2 is read back as Online.
        click(R.id.profileUpdatePhotoChangeTV);
        avatars().get(3).performClick();
        settle();
        assertPage(PageManagerFragment.PROFILE_UPDATE);
        Spinner provider = view(R.id.profileUpdateProviderSP);
        provider.setSelection(2);
        click(R.id.profileUpdateBtn);
        assertEquals(app.getString(R.string.profile_update_success_msg), snackbar());
        assertPage(PageManagerFragment.USER_PROFILE);

        // Reading the preferences only after a fresh login shows the provider and photo survived
        // the session.
        drawer(R.string.drawerLogout);
        login("mert@example.com", "mert123");
        assertEquals("Online", SharedPrefHelper.getStringFromShared(home, "provider"));
        assertEquals(server.getUrl() + "/avatars/4.png", SharedPrefHelper.getStringFromShared(home, "fbPhotoUrl"));
    }

    @Test
    public void aUserWithoutANicknameIsAskedForOneOfThreeLettersAtLeast() {
        // Clears the server's nickname for key 3, so after login the matches entry sends the user
        // to profile update first.
        server.getState().setNickName(3, null);
        startApp();
        login("mert@example.com", "mert123");
        click(R.id.upToYouMatches);
        assertPage(PageManagerFragment.PROFILE_UPDATE);
        // Two letters are refused; Mertcan is saved and shown in both the drawer and the profile.
        type(R.id.profileUpdateNickNameET, "Me");
        click(R.id.profileUpdateBtn);
        assertError(R.id.profileUpdateNickNameET, R.string.nickname_update_error_msg);
        type(R.id.profileUpdateNickNameET, "Mertcan");
        click(R.id.profileUpdateBtn);
        assertPage(PageManagerFragment.USER_PROFILE);
        assertEquals("Mertcan", ((TextView) view(R.id.leftDrawerNickNameTV)).getText().toString());
        assertEquals("Mertcan", ((TextView) view(R.id.userProfileNickNameTV)).getText().toString());
    }

    private void forgotPassword(String email) {
        type(R.id.customForgetPassDialogEmailET, email);
        click(R.id.customForgetPassDialogSendBtn);
    }

    /**
     * A missing error becomes null before comparing, so the assertion fails showing both values
     * instead of throwing on toString.
     */
    private void assertError(int field, int error) {
        CharSequence shown = ((TextView) view(field)).getError();
        assertEquals(app.getString(error), shown == null ? null : shown.toString());
    }

    /**
     * Avatars come in layout order, so list index 1 is the second one on screen.
     */
    private List<ImageView> avatars() {
        List<ImageView> avatars = new ArrayList<ImageView>();
        collectAvatars(view(R.id.selectPhotoFragmentLL), avatars);
        return avatars;
    }

    /**
     * Depth first: a view with the avatar id is taken and not searched inside, while any other
     * group is searched recursively.
     */
    private static void collectAvatars(ViewGroup group, List<ImageView> avatars) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.avatarRowIV) {
                avatars.add((ImageView) child);
            } else if (child instanceof ViewGroup) {
                collectAvatars((ViewGroup) child, avatars);
            }
        }
    }
}
