/*
 * Checks the coupon lists against the server's seeded coupons plus any the test plays through the
 * app's own REST service. The daily and user coupon lists put two cards on each row and end with a
 * loading row. Showing that loading row asks for the next page, and a pull at the top reloads the
 * first page. Taps on cards, headers and row parts open coupon, game, profile or comments pages.
 * Pages are reached by drawer taps or opened directly through PageManager with a Bundle of ids.
 * Each step ends with settle, so the server's answers have landed before the asserts run.
 */
package net.dorsabex.android;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.bet.CouponResponse;
import com.mivonia.request.CreateCouponRequest;

import java.lang.reflect.Field;
import java.util.List;

import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.CouponService;
import net.dorsabex.android.util.helper.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daily and followings' coupons, best coupons, best of, one coupon, a user's coupons.
 */
public class CouponListsTest extends AppRunner {

    /**
     * These are the expected stripe colours, compared with ColorDrawable.getColor: played, won and
     * lost on the full card. CARD_RED is what a lost coupon shows on a small card in place of RED.
     */
    private static final int YELLOW = 0xFFF7D23E, GREEN = 0xFF0F9D58, RED = 0xFFDB4437, CARD_RED = 0xFFD50F25;

    @Test
    public void dailyCouponsShowTheWeeksBestAndPageAndRefresh() {
        server.getState().setPhotoUrl(2, null);
        startLoggedIn();
        // Eight more coupons bring the daily list to twelve, which is more than the first page of
        // ten holds.
        playCoupons(8);
        drawer(R.string.drawerDailyCoupons);
        assertPage(PageManagerFragment.DAILY_COUPONS);
        assertEquals("Deniz", text(R.id.bestOfRowNickNameTV));
        ListView list = view(R.id.dailyCouponsLV);
        // the header, 5 rows of the first 10 of 12 coupons, the loading row
        assertEquals(7, list.getCount());
        // View type 1 is the loading row; type 0 is a row of coupon cards.
        assertEquals(1, list.getAdapter().getItemViewType(6));
        scrollToEnd(list);
        // The second page's two coupons fill one row that takes the loading row's place. The
        // header plus six rows of two still makes seven.
        assertEquals(7, list.getCount());
        assertTrue(texts(list).contains("Ayse"));
        assertEquals(0, list.getAdapter().getItemViewType(6));
        // Row 1 holds a card with a photo, and row 6 holds one whose user had the photo removed at
        // the start.
        assertReusedRowDropsPhoto(list, 1, 6, R.id.dailyCouponContainerAvatar); // demo's card, then Ayse's

        // After this result, the eight coupons just played on game 1 count as won, so the newest
        // card must turn green.
        server.getState().setGameResult(1, 2, 0, 1, 0); // the coupons on game 1 are won
        list.setSelection(0); // a pull refreshes at the top of the list
        settle();
        pull(R.id.dailyCouponsPRL);
        // The refresh drops the second page, so position 6 is the loading row again.
        assertEquals(1, list.getAdapter().getItemViewType(6)); // the first page again
        View latest = list.getAdapter().getView(1, null, list);
        assertEquals(GREEN, stripe(latest, R.id.dailyCouponsFirstRow));

        // the coupon of the week's header opens it, a card its comments
        click(R.id.bestOfRowMainRL);
        assertPage(PageManagerFragment.SHOW_COUPON);
        back();
        list = view(R.id.dailyCouponsLV);
        // Child 0 is the header, so child 1 is the first row of cards on screen.
        list.getChildAt(1).findViewById(R.id.dailyCouponsFirstRow).performClick();
        settle();
        assertPage(PageManagerFragment.COMMENTS);
    }

    @Test
    public void dailyAndFollowingsCouponsNeedALogin() {
        server.getState().setDailyGift(0);
        startApp();
        // Logged out, both buttons must show the login dialog rather than a list.
        click(R.id.upToYouDailyCoupons);
        assertLoginDialog();
        // The first dialog is closed so that shown() finds the one raised by the second tap, not
        // the old one left open.
        shown(R.id.customInfoDialogTitleTV).dismiss();
        click(R.id.upToYouFollowingsCoupons);
        assertLoginDialog();
        assertPage(PageManagerFragment.UP_TO_YOU);
    }

    @Test
    public void rateUsDialogAtTheTwelfthVisitNotTheThirteenthNorPastTheThirtyThird() {
        startLoggedIn();
        // The visit counter in shared preferences is seeded at the count on which the rate dialog
        // must show.
        SharedPrefHelper.putIntegerToShared(home, "daily_coupon", 12);
        drawer(R.string.drawerDailyCoupons);
        shown(R.id.rateNowTV).findViewById(R.id.rateNowTV).performClick();
        // Rate now must start a view of the store page for the app's own package and close the
        // dialog.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertNull(shown(R.id.rateNowTV));

        // Going to another page first makes the next daily coupons tap count as a new visit.
        drawer(R.string.drawerBestCoupons);
        drawer(R.string.drawerDailyCoupons); // the 13th visit
        assertNull(shown(R.id.rateNowTV));
        SharedPrefHelper.putIntegerToShared(home, "daily_coupon", 32);
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so the store link fails here; the dialog must still close.
        shadowOf(app).checkActivities(true); // a device with no app store
        drawer(R.string.drawerBestCoupons);
        drawer(R.string.drawerDailyCoupons);
        shown(R.id.rateNowTV).findViewById(R.id.rateNowTV).performClick();
        assertNull(shown(R.id.rateNowTV));
        SharedPrefHelper.putIntegerToShared(home, "daily_coupon", 33);
        drawer(R.string.drawerBestCoupons);
        drawer(R.string.drawerDailyCoupons); // the 33rd visit, and on
        assertNull(shown(R.id.rateNowTV));
        // At 33 the counter stops rising and no dialog shows.
        assertEquals(33, SharedPrefHelper.getIntegerFromShared(home, "daily_coupon"));
    }

    @Test
    public void followingsCouponsShowTheFollowedUsersCoupons() {
        startLoggedIn();
        click(R.id.upToYouFollowingsCoupons);
        assertPage(PageManagerFragment.FOLLOWINGS_COUPONS);
        ListView list = view(R.id.followingsCouponsLV);
        List<String> texts = texts(list);
        // Four coupons of the two followed users fill two rows of two cards. The user's own
        // coupons and an unfollowed user's coupons are left out.
        assertEquals(2, list.getCount()); // coupons 1 to 4 of Ayse and Mert
        assertTrue(texts.contains("Ayse") && texts.contains("Mert"));
        assertFalse(texts.contains("demo") || texts.contains("Deniz"));
        list.getChildAt(0).findViewById(R.id.dailyCouponsSecondRow).performClick();
        settle();
        assertPage(PageManagerFragment.COMMENTS);
    }

    @Test
    public void bestCouponsOfAllTimeOpenTheirGamesAndUsers() {
        // The list loads with no login.
        startApp();
        drawer(R.string.drawerBestCoupons);
        ListView list = view(R.id.bestCouponsLV);
        assertEquals(3, list.getCount()); // the won coupons 7, 1 and 6, by points
        View first = list.getChildAt(0);
        assertEquals("Deniz", ((TextView) first.findViewById(R.id.couponRowNickNameTV)).getText().toString());
        // Within one row, the team names open the game and the user block opens the profile.
        first.findViewById(R.id.matchRowTeamNamesTV).performClick();
        settle();
        assertPage(PageManagerFragment.GAME);
        back();
        list = view(R.id.bestCouponsLV);
        list.getChildAt(0).findViewById(R.id.couponRowUserRL).performClick();
        settle();
        assertPage(PageManagerFragment.USER_PROFILE);
    }

    @Test
    public void bestOfTabsListTheirCouponsAndARowWantsALogin() {
        server.getState().setDailyGift(0);
        server.getState().setPhotoUrl(2, null);
        startApp();
        drawer(R.string.BestOfFragmentTitle);
        ListView list = view(R.id.bestOfLV);
        // Logged out, the today tab lists one coupon, and the program and month tabs list three
        // each.
        assertEquals(1, list.getCount()); // today: demo's coupon 6
        click(R.id.bestOfProgramTV);
        assertEquals(3, list.getCount());
        assertEquals("Deniz", texts(list).get(0));
        assertReusedRowDropsPhoto(list, 0, 1, R.id.avatar); // Deniz, then Ayse
        click(R.id.bestOfMonthTV);
        assertEquals(3, list.getCount());
        // Tapping a row while logged out asks for a login instead of opening the coupon.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        settle();
        assertLoginDialog();
    }

    @Test
    public void aTabsLateAnswerLeavesTheListOfTheTabTappedAfterIt() {
        server.getState().setDailyGift(0);
        startApp();
        drawer(R.string.BestOfFragmentTitle);
        ListView list = view(R.id.bestOfLV);
        synchronized (server.getState()) { // the server answers once both tabs are tapped
            view(R.id.bestOfProgramTV).performClick();
            view(R.id.bestOfTodayTV).performClick();
        }
        // the answers one by one, in the order they come: the week's 3 coupons never show under Today
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // For three seconds, only main-looper tasks that are already due are run, one at a time,
        // so each server answer is handled on its own. The count is checked after every task, so
        // even a brief showing of the program tab's list would fail.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            if (!looper.isIdle() && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis()) {
                looper.runOneTask();
                assertEquals(1, list.getCount());
            }
        }
        assertTrue(view(R.id.bestOfTodayTV).isSelected());
    }

    @Test
    public void aCouponIsShownAndShared() {
        startLoggedIn();
        drawer(R.string.BestOfFragmentTitle);
        ListView list = view(R.id.bestOfLV);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        settle();
        assertPage(PageManagerFragment.SHOW_COUPON);
        List<String> texts = texts(view(R.id.showFragmentLV)); // today's best: demo's coupon 6
        assertTrue(texts.contains("demo") && texts.contains("MS - 2") && texts.contains("Rate: 3.96"));
        // Sharing starts a chooser. The shared link is the text of the wrapped intent: the
        // server's URL plus /coupon/ and the id.
        click(R.id.couponRowShareIV);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.getUrl() + "/coupon/6", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCouponThatIsNotThereShowsTheServersMessage() {
        startApp();
        // The coupon page is opened directly, logged out, with an id the server does not have.
        openCoupon(99);
        assertTrue(texts(home.getWindow().getDecorView()).contains("No such coupon"));
        assertEquals(0, ((ListView) view(R.id.showFragmentLV)).getCount());
    }

    @Test
    public void aUsersCouponsArePaged() {
        startLoggedIn();
        playCoupons(8);
        home.findViewById(R.id.leftDrawerHeaderLL).performClick(); // the drawer's header: my profile
        settle();
        // The eight coupons just played plus the user's earlier ones make the count start with 11.
        assertTrue(text(R.id.profileUserCouponsTV).startsWith("11"));
        click(R.id.profileUserCouponsTV);
        assertPage(PageManagerFragment.COUPONS);
        ListView list = view(R.id.couponsLV);
        assertEquals(6, list.getCount()); // 5 rows of 2, the loading row
        scrollToEnd(list);
        assertEquals(6, list.getCount()); // 11 coupons in 6 rows
        View last = list.getChildAt(list.getChildCount() - 1);
        // With eleven coupons, the last row has one card; the second card stays in the layout but
        // is hidden.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.dailyCouponsSecondRow).getVisibility());
        last.findViewById(R.id.dailyCouponsFirstRow).performClick();
        settle();
        assertPage(PageManagerFragment.COMMENTS);
    }

    @Test
    public void showingTheLoadingRowTwiceAsksForTheNextPageOnce() {
        startLoggedIn();
        playCoupons(8);
        drawer(R.string.drawerDailyCoupons);
        ListView list = view(R.id.dailyCouponsLV);
        // The loading row's view is drawn twice, as a redrawing list would do. Only one next-page
        // request may follow, or the list would grow past the twelve coupons there are.
        list.getAdapter().getView(6, null, list);
        list.getAdapter().getView(6, null, list);
        settle();
        assertEquals(7, list.getCount()); // 12 coupons, not 22
        assertEquals(0, list.getAdapter().getItemViewType(6));
    }

    @Test
    public void couponCardsShowTheirStatusInColourAndText() {
        startApp();
        // the full card: coupons 3 played, 1 won, 2 lost
        int[] colours = {YELLOW, GREEN, RED};
        int[] messages = {R.string.waiting_coupon_msg, R.string.success_coupon_msg, R.string.fail_coupon_msg};
        long[] coupons = {3, 1, 2};
        // Each pass opens one coupon directly on the full page and checks its stripe colour and
        // status message at the same index.
        for (int i = 0; i < 3; i++) {
            openCoupon(coupons[i]);
            assertEquals(colours[i], ((ColorDrawable) view(R.id.couponRowInfoColor).getBackground()).getColor());
            assertEquals(home.getString(messages[i]), text(R.id.couponRowInfoTV));
        }
        // the small cards of demo's coupons 5 played, 6 won and 8 lost, rows drawn again over each other
        Bundle bundle = new Bundle();
        // User 1's coupons page is opened directly rather than through the profile.
        bundle.putLong("userId", 1);
        PageManager.openFragment(PageManagerFragment.COUPONS, Animation.UNDEFINED, true, bundle);
        settle();
        ListView list = view(R.id.couponsLV);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(YELLOW, stripe(row, R.id.dailyCouponsFirstRow));
        assertEquals(GREEN, stripe(row, R.id.dailyCouponsSecondRow));
        // Row 1 is drawn into row 0's view, as a scrolling list reuses rows. Its single lost card
        // leaves the second card hidden.
        row = list.getAdapter().getView(1, row, list);
        assertEquals(CARD_RED, stripe(row, R.id.dailyCouponsFirstRow));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.dailyCouponsSecondRow).getVisibility());
        // Drawing row 0 back into the same view must restore both its stripe and its second card.
        row = list.getAdapter().getView(0, row, list);
        assertEquals(YELLOW, stripe(row, R.id.dailyCouponsFirstRow));
        assertEquals(View.VISIBLE, row.findViewById(R.id.dailyCouponsSecondRow).getVisibility());
    }

    /**
     * The logged-in user plays this many coupons of game 1's home win for 5 points, through the
     * app's own coupon service.
     */
    private void playCoupons(int count) {
        // Each coupon takes two calls: adding bet 101 of game 1 to the open coupon, then playing
        // it for 5 points. Settling after each call makes the add land before the play.
        CouponService coupons = RestManager.getInstance().getService(CouponService.class);
        for (int i = 0; i < count; i++) {
            CreateCouponRequest bet = new CreateCouponRequest();
            bet.setGameId(1);
            bet.setBetId(101);
            coupons.addGameToCoupon(bet, new Check<CouponResponse>());
            settle();
            coupons.couponMivonia("5", new Check<Void>());
            settle();
        }
    }

    /**
     * This callback ignores success and turns any failure into an AssertionError that carries the
     * server's message.
     */
    private static class Check<T> extends RetrofitCallback<T> {
        @Override
        public void onSuccess(T t, Response response) {
        }

        @Override
        public void onFailure(ExceptionMapper error) {
            throw new AssertionError(error.getErrorMessage());
        }
    }

    /**
     * Opens the coupon page directly by id, without going through any list.
     */
    private void openCoupon(long couponId) {
        Bundle bundle = new Bundle();
        bundle.putLong("couponId", couponId);
        PageManager.openFragment(PageManagerFragment.SHOW_COUPON, Animation.UNDEFINED, true, bundle);
        settle();
    }

    /**
     * Selecting the last position shows the loading row, which asks for the next page; settle
     * waits for that page to arrive.
     */
    private void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        settle();
    }

    /**
     * Pulls the list down from its top. Robolectric runs the spinner's view animation but not the
     * view's end of it, which hands the pull to the listener: the test hands it on.
     */
    private void pull(int layoutId) {
        SwipeRefreshLayout layout = view(layoutId);
        long t = SystemClock.uptimeMillis();
        // The drag starts 50 pixels down and moves in 20-pixel steps from 70 to 990, which is 47
        // moves. Each move is timed y milliseconds after the down, and the drag lifts at 1000.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 1000; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        // isRefreshing shows the gesture itself reached the layout's refresh state before the
        // listener is handed the pull.
        assertTrue("the pull did not start a refresh", layout.isRefreshing());
        try {
            // mListener is the support layout's private field holding the page's listener. A
            // missing or inaccessible field fails the test with an unchecked exception.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle();
        // Once the answer has landed, the page must have turned the spinner off.
        assertFalse(layout.isRefreshing());
    }

    private static int stripe(View row, int card) {
        // Both cards hold a view with the same info colour id, so the search starts from the card
        // to get that card's own stripe.
        return ((ColorDrawable) row.findViewById(card).findViewById(R.id.dailyCouponContainerInfoColor).getBackground()).getColor();
    }
}
