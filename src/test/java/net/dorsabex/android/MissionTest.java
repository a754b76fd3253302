/*
 * Exercises the daily missions through the Earn Points and Daily Missions pages. Tests seed the
 * mission counters and the stored day in shared preferences, click ads, and check the counts, the
 * completion reward and the new-day dialog. clickAnAd() drives one ad from open to close, and
 * goldDialog() picks the gold dialog out of whatever dialogs are stacked.
 */
package net.dorsabex.android;

import android.app.Dialog;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.util.helper.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The daily missions: their counts and hints, the day's completion and a new day.
 */
public class MissionTest extends AppRunner {

    @Test
    public void fourAdClicksCompleteTheAdMissionWithAHint() {
        startLoggedIn();
        drawer(R.string.drawerEarnPoint);
        // Four ads fill the ad mission to 4/4, while the coupon and comment missions stay at zero.
        for (int i = 0; i < 4; i++) {
            clickAnAd();
        }
        assertEquals("You completed today's ad mission.", text(R.id.hintDescTV));
        click(R.id.hintGoCV);
        assertPage(PageManagerFragment.DAILY_MISSIONS);
        assertEquals(Arrays.asList("Today's missions", "Play 2 coupons (0/2)", "Write 3 comments (0/3)", "Open 4 ads (4/4)"),
                texts(home.findViewById(R.id.frame_main)).subList(0, 4));
        assertTrue(view(R.id.dailyMissionsFragmentAdClickCompletedTV).isShown());
    }

    @Test
    public void allMissionsDoneCompleteTheDayOnce() {
        startLoggedIn();
        // Counters are preset so coupons and comments are already done and ads are one short; the
        // single clickAnAd() below completes the day.
        SharedPrefHelper.putIntegerToShared(home, "mission_coupon_count", 2);
        SharedPrefHelper.putIntegerToShared(home, "mission_comment_count", 3);
        SharedPrefHelper.putIntegerToShared(home, "mission_ad_click_count", 3);
        drawer(R.string.drawerEarnPoint);
        clickAnAd();
        // Points are read after the ad, so the 100 checked next is the day's reward alone.
        float points = server.getState().getPoints(1);

        drawer(R.string.DailyMissionsFragmentTitle);
        assertEquals(points + 100, server.getState().getPoints(1), 0.001);
        assertEquals("Daily missions completed!", goldDialogTexts().get(0));
        assertTrue(view(R.id.dailyMissionsFragmentCompletedTodayLL).isShown());

        // Visiting another page must not pay the reward a second time.
        drawer(R.string.drawerMatches);
        assertEquals(points + 100, server.getState().getPoints(1), 0.001);
    }

    @Test
    public void aNewDayRenewsTheMissions() {
        startLoggedIn();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // today % 365 + 1 is never today: day 10 gives 11, day 365 gives 1 and day 366 gives 2, so
        // the stored day always looks stale.
        SharedPrefHelper.putIntegerToShared(home, "day_of_year", today % 365 + 1);
        // Old comment progress is stored so the reset can be seen as 0/3 afterwards.
        SharedPrefHelper.putIntegerToShared(home, "mission_comment_count", 3);
        SharedPrefHelper.putBoolToShared(home, "mission_completed", true);
        drawer(R.string.drawerMatches);
        assertEquals("New Daily Missions", goldDialogTexts().get(0));
        goldDialog().findViewById(R.id.goldDialogCV).performClick();
        settle();
        assertPage(PageManagerFragment.DAILY_MISSIONS);
        assertEquals(Arrays.asList("Play 2 coupons (0/2)", "Write 3 comments (0/3)", "Open 4 ads (0/4)"),
                texts(home.findViewById(R.id.frame_main)).subList(1, 4));
        // After the reset the stored day is brought up to today.
        assertEquals(today, SharedPrefHelper.getIntegerFromShared(home, "day_of_year"));
    }

    /**
     * Watches an ad on the Earn Points page, taps it and closes it.
     */
    private void clickAnAd() {
        click(R.id.earnPointFragmentTV);
        Dialog ad = ShadowDialog.getLatestDialog();
        // The ad's content view holds one layout; its child 0 is tapped as the ad and its child 1
        // closes it.
        ViewGroup page = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(0).performClick();
        page.getChildAt(1).performClick();
        settle();
    }

    /**
     * The gold dialog on screen, under the ad that a page visit may have shown over it.
     */
    private static Dialog goldDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, skipping any no longer showing, and returns the first
        // that holds goldDialogCV.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.goldDialogCV) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no gold dialog on screen");
    }

    private static List<String> goldDialogTexts() {
        return texts(goldDialog().getWindow().getDecorView());
    }
}
