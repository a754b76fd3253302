/*
 * Checks the app's shell around its pages: the start through Splash with its no-network,
 * forced-update and daily-gift dialogs, every drawer item, back history and the exit confirm,
 * language switching, the about dialog, an expired session, logout and the crash handler. Tests
 * drive activities through the AppRunner helpers and read results from Robolectric shadows
 * (started activities, dialogs, toasts, the main looper) and from the server state. The home field
 * holds the main activity. Tests that expect a restart set it to null before following the started
 * activities, and leaveAndStartAgain presses back until home finishes before launching the
 * package's launch intent.
 */
package net.dorsabex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dorsabex.android.activity.Splash;
import net.dorsabex.android.exception.DefaultExceptionHandler;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.util.helper.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start through Splash, the main activity's drawer, back, language, about, an expired
 * session, logout and the crash handler.
 */
public class ShellTest extends AppRunner {

    @Test
    public void startOpensHomeThroughSplashAndSavesTheLanguage() {
        startApp();
        assertPage(PageManagerFragment.UP_TO_YOU);
        assertEquals("EN", SharedPrefHelper.getStringFromShared(home, "app_language"));
        // No dialog may be showing after a plain start; getLatestDialog is null when no dialog was
        // ever shown, and that also counts as none.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedInStartShowsTheDailyGiftFirst() {
        startApp();
        login("demo@example.com", "demo123");
        // Points are read before the restart so the gift can be checked as an exact rise of 25.
        float points = server.getState().getPoints(1);
        leaveAndStartAgain();
        // The gift dialog stops the start short of the main activity, so following the started
        // activities leaves home unset.
        assertNull("home opened before the gift", home);
        assertEquals(app.getString(R.string.daily_gift_desc, 25), dialogText(R.id.goldDialogDescTV));
        assertEquals(points + 25, server.getState().getPoints(1), 0.01);
        // Tapping the gift card lets the start go on, and following the started activities then
        // reaches the home page.
        ShadowDialog.getLatestDialog().findViewById(R.id.goldDialogCV).performClick();
        followStartedActivities();
        assertPage(PageManagerFragment.UP_TO_YOU);

        // a second start the same day has no gift
        leaveAndStartAgain();
        assertTrue(home != null);
        assertPage(PageManagerFragment.UP_TO_YOU);
        assertEquals(points + 25, server.getState().getPoints(1), 0.01);
    }

    @Test
    public void noInternetOffersTheSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = launchSplash();
        assertEquals(app.getString(R.string.no_internet_connection), dialogText(R.id.customInfoDialogDescTV));
        // The dialog's button finishes Splash and opens the Wi-Fi settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.customInfoDialogBtn1).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aServerVersionAboveTheAppsForcesAnUpdate() {
        // A forced-update version of 5 lets the start through while 6 stops it, so the force
        // applies only to versions above the app's own.
        server.getState().setForceUpdateVersion(5);
        startApp();
        assertPage(PageManagerFragment.UP_TO_YOU);

        server.getState().setForceUpdateVersion(6);
        Activity splash = launchSplash();
        assertEquals(app.getString(R.string.force_update_title), dialogText(R.id.customInfoDialogTitleTV));
        ShadowDialog.getLatestDialog().findViewById(R.id.customInfoDialogBtn1).performClick();
        assertTrue(splash.isFinishing());
        // The update button opens the app's store page through a market: URI.
        assertEquals("market://details?id=net.dorsabex.android", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedBasicsCallShowsAToastAndStays() {
        // With the server stopped the basics call fails: Splash keeps running, shows the timeout
        // toast and starts no activity.
        server.stop();
        Activity splash = launchSplash();
        assertEquals(app.getString(R.string.timeout_connection_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void everyDrawerItemOpensItsPageOrDialog() {
        startApp();
        // Items and expected results alternate in the array: a drawer item's string resource, then
        // either the page it should open or the id of a view the opened dialog must contain.
        Object[] loggedOut = {
            R.string.drawerMatches, PageManagerFragment.PROGRAM, R.string.drawerPlaying, PageManagerFragment.LIVE_SCORES,
            R.string.drawerBestCoupons, PageManagerFragment.BEST_COUPONS, R.string.BestOfFragmentTitle, PageManagerFragment.BEST_OF,
            R.string.FinishedMatchResultFragmentTitle, PageManagerFragment.FINISHED_MATCH,
            R.string.drawerStandingsList, PageManagerFragment.STANDINGS_LIST, R.string.drawerUserRecommend, PageManagerFragment.USER_RECOMMEND,
            R.string.UserSearchFragmentTitle, PageManagerFragment.USER_SEARCH, R.string.StoreFragmentTitle, PageManagerFragment.STORE_ITEM_LIST,
            R.string.drawerHowToPlay, PageManagerFragment.HOW_TO_PLAY, R.string.drawerUpToYou, PageManagerFragment.UP_TO_YOU,
            R.string.drawerAbout, R.id.customAboutDialogMainLL, R.string.drawerLanguage, R.id.customLanguageDialogMainLL,
            R.string.drawerSingUp, PageManagerFragment.REGISTER, R.string.drawerLogin, PageManagerFragment.LOGIN};
        // Logged out, How to play, Register and Login are the pages that lock the drawer, listed
        // in the order their items were tapped.
        assertEquals(Arrays.asList(PageManagerFragment.HOW_TO_PLAY, PageManagerFragment.REGISTER, PageManagerFragment.LOGIN),
                assertDrawerOpens(loggedOut));
        // The drawer is opened by hand so its sign-up text can be clicked, a second way to the
        // register page.
        home.showOrHideLeftDrawer();
        click(R.id.leftDrawerSignUpTV);
        assertPage(PageManagerFragment.REGISTER);

        login("demo@example.com", "demo123");
        assertEquals("demo", ((TextView) view(R.id.leftDrawerNickNameTV)).getText().toString());
        home.showOrHideLeftDrawer();
        click(R.id.leftDrawerHeaderLL);
        assertPage(PageManagerFragment.USER_PROFILE);
        // The profile page opened from the drawer header leaves the drawer unlocked.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, home.getmDrawerLayout().getDrawerLockMode(GravityCompat.START));
        Object[] loggedIn = {
            R.string.drawerDailyCoupons, PageManagerFragment.DAILY_COUPONS, R.string.drawerFollowingsCoupons, PageManagerFragment.FOLLOWINGS_COUPONS,
            R.string.DailyMissionsFragmentTitle, PageManagerFragment.DAILY_MISSIONS, R.string.drawerEarnPoint, PageManagerFragment.EARN_POINT};
        // Logged in, Earn point is the only one of these four items whose page locks the drawer.
        assertEquals(Arrays.asList(PageManagerFragment.EARN_POINT), assertDrawerOpens(loggedIn));
    }

    /**
     * Taps each item and checks that it opens its page or dialog; returns the pages that lock the drawer.
     */
    private List<PageManagerFragment> assertDrawerOpens(Object[] itemsAndPages) {
        // Pages are added in tap order, so callers compare against an ordered list.
        List<PageManagerFragment> locked = new ArrayList<PageManagerFragment>();
        for (int i = 0; i < itemsAndPages.length; i += 2) {
            drawer((Integer) itemsAndPages[i]);
            // The item's text labels the assertion messages, so a failure names the drawer item.
            String item = home.getString((Integer) itemsAndPages[i]);
            if (itemsAndPages[i + 1] instanceof PageManagerFragment) {
                assertEquals(item, itemsAndPages[i + 1], page().getPageIndex());
                // A page that locks the drawer closed is recorded and left with back, since the
                // drawer cannot open over it.
                if (home.getmDrawerLayout().getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                    locked.add(page().getPageIndex());
                    back(); // the way out of a page that locks the drawer
                }
            } else {
                // A dialog item passes when the latest dialog is showing and holds the expected
                // view; it is dismissed so the next drawer tap starts on a bare page.
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(item, dialog.isShowing() && dialog.findViewById((Integer) itemsAndPages[i + 1]) != null);
                dialog.dismiss();
            }
        }
        return locked;
    }

    @Test
    public void backGoesThroughTheHistoryAndASecondBackOnHomeLeaves() {
        startApp();
        drawer(R.string.drawerMatches);
        drawer(R.string.drawerBestCoupons);
        back();
        assertPage(PageManagerFragment.PROGRAM);
        back();
        assertPage(PageManagerFragment.UP_TO_YOU);
        back();
        // The first back on the home page only shows the exit snackbar and keeps the activity
        // open.
        assertEquals(app.getString(R.string.exit_app_msg), snackbar());
        assertFalse(home.isFinishing());
        // Waiting 2.1 seconds lets the exit window lapse, so the next back counts as a first press
        // again and only the one after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back();
        assertFalse(home.isFinishing());
        back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aLanguageIsSavedOnTheServerAndTheAppReopensInIt() {
        server.getState().setDailyGift(0);
        startApp();
        login("demo@example.com", "demo123");
        drawer(R.string.drawerLanguage);
        click(R.id.languageTurkishCV);
        // Picking a language saves it on the server and finishes the main activity; reopen follows
        // the restart.
        assertTrue(home.isFinishing());
        assertEquals("tr", server.getState().getLocale(1));
        reopen();
        // The home page's toolbar title shows the Turkish strings are in use after the restart.
        assertEquals("Sana Kalmış", home.getToolbar().getTitle().toString());

        drawer(R.string.drawerLanguage);
        click(R.id.languageEnglishCV);
        assertEquals("en", server.getState().getLocale(1));
        reopen();
        assertEquals("Up to You", home.getToolbar().getTitle().toString());
    }

    /**
     * Clears home so the new main activity is taken from the started ones; the 500 ms idle lets
     * delayed main-thread tasks run before the started activities are followed.
     */
    private void reopen() {
        home = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        followStartedActivities();
        settle();
    }

    @Test
    public void theAboutDialogSharesMailsAndOpensThePage() {
        startApp();
        drawer(R.string.drawerAbout);
        click(R.id.customAboutDialogShareTV);
        // The started intent carries the share intent under EXTRA_INTENT, so the text is read from
        // that inner intent.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=net.dorsabex.android"));

        drawer(R.string.drawerAbout);
        click(R.id.customAboutDialogSendMailTV);
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The scheme-specific part of the mail intent's mailto URI is the address alone.
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());

        drawer(R.string.drawerAbout);
        click(R.id.customAboutDialogFollowUsTV);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // Follow us starts a view intent and also closes the about dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anExpiredSessionGoesBackToSplashThenLogin() {
        startApp();
        login("demo@example.com", "demo123");
        // A stored token the server does not know makes the next server call answer as an expired
        // session.
        SharedPrefHelper.putStringToShared(home, "authToken", "forgotten-by-the-server");
        click(R.id.leftDrawerHeaderLL);
        assertEquals(app.getString(R.string.expired_token_msg), dialogText(R.id.customInfoDialogDescTV));
        // Confirming the dialog logs the user out and finishes the activity; home is cleared so
        // the restart through Splash can be followed, ending on the login page.
        click(R.id.customInfoDialogBtn1);
        assertTrue(home.isFinishing());
        assertFalse(LoginManager.isUserLogin(home));
        home = null;
        followStartedActivities();
        assertPage(PageManagerFragment.LOGIN);
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheApp() {
        startApp();
        login("demo@example.com", "demo123");
        // The token is read before logout so its session can then be looked up on the server.
        String token = LoginManager.getAccessToken(home);
        drawer(R.string.drawerLogout);
        assertFalse(LoginManager.isUserLogin(home));
        assertFalse(server.getState().isSession(token));
        assertPage(PageManagerFragment.UP_TO_YOU);
        assertEquals(android.view.View.VISIBLE, view(R.id.leftDrawerLoginTV).getVisibility());
    }

    @Test
    public void theCrashHandlerIsInstalledForTheMainActivity() throws Exception {
        startApp();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof DefaultExceptionHandler);
        // The handler keeps the activity in a private field named activity, read through
        // reflection to check that it is the current main activity.
        Field activity = DefaultExceptionHandler.class.getDeclaredField("activity");
        activity.setAccessible(true);
        assertSame(home, activity.get(handler));
    }

    private Activity launchSplash() {
        return launch(new Intent(app, Splash.class));
    }

    private void leaveAndStartAgain() {
        // Presses back at most 4 times, stopping once the main activity finishes; that covers
        // leaving a page and the double press that home needs to exit.
        for (int i = 0; i < 4 && !home.isFinishing(); i++) {
            back();
        }
        assertTrue(home.isFinishing());
        home = null;
        // The app is started as a launcher would start it, from the package's launch intent, so
        // the start goes through Splash again.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        followStartedActivities();
    }

    /**
     * Reads a text view from the latest dialog; throws NullPointerException when no dialog was
     * shown or the dialog lacks the id.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
