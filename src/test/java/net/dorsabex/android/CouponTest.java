/*
 * Drives the active-coupon page through the app against the test server. Bets are added from the
 * match program. The coupon's total rate and maximum points are then read back as the multiplier
 * wheel and the bet list change, and playing is checked against user 1's point balance on the
 * server. The private helpers open the program, add one bet from a given row, and read the
 * coupon's match list and the latest dialog's texts.
 */
package net.dorsabex.android;

import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManagerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The active coupon: its bets, the multiplier and the maximum points, playing it (with
 * its MBS check), then an ad for points and home.
 */
public class CouponTest extends AppRunner {

    @Test
    public void couponIsPlayedWithTheChosenMultiplier() {
        startAtProgram();
        addBet(0, R.id.programRowHomeRateTV);
        addBet(3, R.id.programRowHomeRateTV);
        addBet(7, R.id.programRowAwayRateTV);
        click(R.id.goCouponRL);
        assertPage(PageManagerFragment.ACTIVE_COUPON);
        assertEquals(3, matches().getChildCount());
        assertEquals("Rate: 7.8", text(R.id.ActiveCouponFragmentTotalRateTV));
        // Three bets multiply to a rate of 7.8, and the maximum points are that rate times the
        // starting multiplier: 7.8 x 3 = 23.4.
        assertEquals("23.4", text(R.id.activeCouponMaxPointTV));

        ViewGroup wheel = view(R.id.misliIHS);
        // Child 2 of the wheel is its ">" arrow, and each tap raises the multiplier by one. Two
        // taps take it from 3 to 5, so the maximum becomes 7.8 x 5 = 39.
        wheel.getChildAt(2).performClick();
        wheel.getChildAt(2).performClick();
        settle();
        assertEquals(Arrays.asList("<", "5", ">"), texts(wheel));
        assertEquals("39", text(R.id.activeCouponMaxPointTV));

        // the last bet out: 1.71 x 1.51, still five times
        matches().getChildAt(2).findViewById(R.id.matchRowInfoIV).performClick();
        settle();
        assertEquals(2, matches().getChildCount());
        assertTrue(texts(matches()).containsAll(Arrays.asList("101", "204")));
        assertEquals("Rate: 2.58", text(R.id.ActiveCouponFragmentTotalRateTV));
        assertEquals(Arrays.asList("<", "5", ">"), texts(wheel));
        assertEquals("12.9", text(R.id.activeCouponMaxPointTV));

        // Points are read just before playing, so the check holds whatever the starting balance;
        // playing costs the multiplier, 5 points.
        float points = server.getState().getPoints(1);
        click(R.id.ActiveCouponFragmentMivoniaTV);
        assertEquals(points - 5, server.getState().getPoints(1), 0.001);
        assertEquals("Your coupon has been played.", snackbar());
        assertTrue(view(R.id.ActiveCouponFragmentEmptyTV).isShown());

        // the chance to earn points: the gold dialog, then the ad
        assertEquals("Earn Points", dialogTexts().get(0));
        // Tapping the gold dialog opens the ad dialog. Closing the ad lands on the home page with
        // 50 points credited on top of the coupon's cost.
        click(R.id.goldDialogCV);
        assertEquals(Arrays.asList("Ad", "Close"), dialogTexts());
        closeAd();
        assertPage(PageManagerFragment.UP_TO_YOU);
        assertEquals(points - 5 + 50, server.getState().getPoints(1), 0.001);
    }

    @Test
    public void couponBelowItsMbsIsNotPlayed() {
        startAtProgram();
        // Two bets are one short of the MBS of 3 named in the error, so playing must fail without
        // taking points or counting a coupon for the missions.
        addBet(2, R.id.programRowHomeRateTV);
        addBet(0, R.id.programRowHomeRateTV);
        click(R.id.goCouponRL);
        float points = server.getState().getPoints(1);
        click(R.id.ActiveCouponFragmentMivoniaTV);
        assertEquals(Arrays.asList("An error occurred.", "This coupon needs at least 3 matches.", "OK"), dialogTexts());
        click(R.id.customInfoDialogBtn1);
        assertEquals(points, server.getState().getPoints(1), 0.001);
        assertPage(PageManagerFragment.ACTIVE_COUPON);
        assertEquals(0, MissionManager.getInstance(home).getCouponCount());

        // Back reopens the program with both bets still in the coupon. A third bet meets the MBS,
        // and the play costs the default multiplier, 3 points.
        back();
        addBet(3, R.id.programRowHomeRateTV);
        click(R.id.goCouponRL);
        click(R.id.ActiveCouponFragmentMivoniaTV);
        assertEquals(points - 3, server.getState().getPoints(1), 0.001);
        assertEquals(1, MissionManager.getInstance(home).getCouponCount());
    }

    private void startAtProgram() {
        startLoggedIn();
        drawer(R.string.drawerMatches);
    }

    /**
     * Builds the row's view from the program adapter with no recycled view and taps its rate view
     * rateId. It then waits and confirms the pick dialog's add-to-coupon button.
     */
    private void addBet(int row, int rateId) {
        ListView program = view(R.id.programLV);
        program.getAdapter().getView(row, null, program).findViewById(rateId).performClick();
        settle();
        click(R.id.customMivoniaDialogAddToCouponBtn);
    }

    private ViewGroup matches() {
        return view(R.id.ActiveCouponFragmentMatchLL);
    }

    /**
     * Texts of the most recent dialog Robolectric recorded, read from its decor view so title,
     * body and buttons are all included.
     */
    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
