/*
 * Exercises the user pages against the test server's users: the own profile and its count buttons,
 * follow and unfollow, the performance periods, paged follower lists, user search, recommendations
 * and comment lists. Profiles are mostly reached through openProfileBySearch, which types a query
 * into user search and opens the first result through openFirstRow. openFirstRow builds the row
 * from the adapter and clicks the row's main layout. Server state is changed before startApp or
 * between steps by adding users, clearing a photo or setting the daily gift to 0. It is read back
 * afterwards to check that follows reached the server. screen collects every text in the main
 * window, so messages outside the current page can be found.
 */
package net.dorsabex.android;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.dorsabex.android.manager.PageManagerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A user's profile, performance, follow lists, search, recommended users and
 * comments.
 */
public class UsersTest extends AppRunner {

    @Test
    public void ownProfileShowsCountsThatOpenTheirPagesAndEdits() {
        server.getState().setDailyGift(0);
        startApp();
        login("demo@example.com", "demo123");
        home.showOrHideLeftDrawer();
        click(R.id.leftDrawerHeaderLL);

        assertPage(PageManagerFragment.USER_PROFILE);
        // The texts run down the profile: name, edit button, points, win rate, then the four
        // counts, each number and label held in one text.
        assertEquals(Arrays.asList("demo", "Edit", "Points", "1059.4", "Coupons won", "%50", "3\nCoupons", "2\nComments",
                "2\nFollowing", "2\nFollowers"), texts(page().getView()));
        // Count views and pages pair by index; both follow lists open FOLLOW_LIST and differ only
        // by isFollow, which is true only for the followings at index 2.
        int[] counts = {R.id.profileUserCouponsTV, R.id.profileUserCommentsTV, R.id.profileUserFollowTV, R.id.profileUserFollowerTV};
        PageManagerFragment[] pages = {PageManagerFragment.COUPONS, PageManagerFragment.USER_COMMENTS,
                PageManagerFragment.FOLLOW_LIST, PageManagerFragment.FOLLOW_LIST};
        for (int i = 0; i < counts.length; i++) {
            click(counts[i]);
            assertPage(pages[i]);
            assertEquals(1, page().getArguments().getLong("userId"));
            assertEquals("the followings, then the followers", i == 2, page().getArguments().getBoolean("isFollow"));
            back();
        }
        // The action bar icon opens the performance page.
        menu(R.id.ab_icon);
        assertPage(PageManagerFragment.USER_PERFORMANCE);
        back();
        // the owner edits the profile where another user would be followed
        click(R.id.userFollowUnfollowTV);
        assertPage(PageManagerFragment.PROFILE_UPDATE);
    }

    @Test
    public void followAndUnfollowCountFollowersOnScreenAndOnTheServer() {
        server.getState().setDailyGift(0);
        startApp();
        login("demo@example.com", "demo123");
        // "Den" finds Deniz, user 4, whom demo does not follow yet.
        openProfileBySearch("Den");
        assertEquals("Follow", text(R.id.userFollowUnfollowTV));
        assertEquals("0\nFollowers", text(R.id.profileUserFollowerTV));

        click(R.id.userFollowUnfollowTV);
        assertEquals("Unfollow", text(R.id.userFollowUnfollowTV));
        assertEquals("1\nFollowers", text(R.id.profileUserFollowerTV));
        // The follow reaches the server as well as the button and the count on screen.
        assertTrue(server.getState().isFollowing(1, 4));
        assertTrue(screen().contains("You are now following Deniz."));

        // opened again, the profile reads the server's counts
        back();
        // After back the search results are still on the page, so the first row is opened again
        // with no new search.
        openFirstRow(R.id.userSearchFragmentLV);
        assertEquals("Unfollow", text(R.id.userFollowUnfollowTV));
        assertEquals("1\nFollowers", text(R.id.profileUserFollowerTV));

        click(R.id.userFollowUnfollowTV);
        assertEquals("Follow", text(R.id.userFollowUnfollowTV));
        assertEquals("0\nFollowers", text(R.id.profileUserFollowerTV));
        assertFalse(server.getState().isFollowing(1, 4));
    }

    @Test
    public void performanceShowsFivePeriods() {
        startApp();
        openProfileBySearch("dem");
        // The performance page opens from the action bar icon even logged out.
        menu(R.id.ab_icon);

        assertPage(PageManagerFragment.USER_PERFORMANCE);
        // demo's settled coupons: one won (rate 3.96), one lost (rate 3.3)
        assertEquals(Arrays.asList("Last 1 month(s)", "2", "Coupons", "1", "Won", "1", "Lost", "3.96", "Won rate", "3.3", "Lost rate",
                "Last 3 month(s)", "2", "Coupons", "1", "Won", "1", "Lost", "3.96", "Won rate", "3.3", "Lost rate",
                "Last 6 month(s)", "2", "Coupons", "1", "Won", "1", "Lost", "3.96", "Won rate", "3.3", "Lost rate",
                "Last 12 months", "2", "Coupons", "1", "Won", "1", "Lost", "3.96", "Won rate", "3.3", "Lost rate",
                "All time", "2", "Coupons", "1", "Won", "1", "Lost", "3.96", "Won rate", "3.3", "Lost rate"), texts(page().getView()));
    }

    @Test
    public void followersAreListedPageByPage() {
        // Ten users are added with the extra argument 3; after that, the profile found by "Mer"
        // counts 11 followers, demo listed first and then the ten.
        for (int i = 1; i <= 10; i++) {
            server.getState().addUser("fan" + i + "@example.com", "fan123", "fan" + i, 3);
        }
        startApp();
        openProfileBySearch("Mer");
        assertEquals("11\nFollowers", text(R.id.profileUserFollowerTV));
        click(R.id.profileUserFollowerTV);

        assertEquals("Followers", home.getToolbar().getTitle());
        ListView list = view(R.id.followLV);
        assertEquals("10 users and a loading row", 11, list.getAdapter().getCount());
        assertEquals(Arrays.asList("demo", " %50"), texts(list.getAdapter().getView(0, null, list)));
        // Row 0 is demo; the helper checks that reusing its view for row 1 leaves no photo behind.
        assertReusedRowDropsPhoto(list, 0, 1, R.id.avatar);
        // the loading row, once on screen, brings the second page
        list.getAdapter().getView(10, null, list);
        settle();
        // After the second page the count stays 11: the first ten followers plus the one fan left,
        // with no loading row since the list is complete.
        assertEquals(11, list.getAdapter().getCount());
        View lastRow = list.getAdapter().getView(10, null, list);
        assertEquals("fan10", texts(lastRow).get(0));

        // Tapping fan10's row opens that user's profile, and nobody follows that user.
        lastRow.findViewById(R.id.followListRowMainRL).performClick();
        settle();
        assertPage(PageManagerFragment.USER_PROFILE);
        assertEquals("fan10", text(R.id.userProfileNickNameTV));
        // a user whom nobody follows gets the empty list's text
        click(R.id.profileUserFollowerTV);
        assertEquals("Followers", home.getToolbar().getTitle());
        assertEquals(0, ((ListView) view(R.id.followLV)).getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.followEmptyTV).getVisibility());
    }

    @Test
    public void searchNeedsThreeLettersThenOpensTheUserFound() {
        startApp();
        drawer(R.string.UserSearchFragmentTitle);
        // Both "ay" and three spaces are rejected, so blanks do not count toward the three
        // letters.
        for (String tooShort : new String[]{"ay", "   "}) {
            type(R.id.userSearchFragmentET, tooShort);
            click(R.id.userSearchBtn);
            assertEquals("Enter at least 3 characters.", String.valueOf(((TextView) view(R.id.userSearchFragmentET)).getError()));
            // A rejected query never sets an adapter on the result list.
            assertNull(((ListView) view(R.id.userSearchFragmentLV)).getAdapter());
        }
        type(R.id.userSearchFragmentET, "xyz");
        click(R.id.userSearchBtn);
        assertTrue(screen().contains("No users found."));

        // The search ignores case: "AYS" finds Ayse, user 2.
        type(R.id.userSearchFragmentET, "AYS");
        click(R.id.userSearchBtn);
        ListView list = view(R.id.userSearchFragmentLV);
        assertEquals(1, list.getAdapter().getCount());
        openFirstRow(R.id.userSearchFragmentLV);
        assertPage(PageManagerFragment.USER_PROFILE);
        assertEquals(2, page().getArguments().getLong("userId"));
        assertEquals("Ayse", text(R.id.userProfileNickNameTV));

        // Adding Merve makes "mer" match two users, so one row's view can be reused for the other.
        server.getState().addUser("merve@example.com", "merve1", "Merve");
        drawer(R.string.UserSearchFragmentTitle);
        type(R.id.userSearchFragmentET, "mer");
        click(R.id.userSearchBtn);
        assertReusedRowDropsPhoto(view(R.id.userSearchFragmentLV), 0, 1, R.id.avatar); // Mert, then Merve
    }

    @Test
    public void recommendedUsersOpenAProfileOnceLoggedIn() {
        server.getState().setDailyGift(0);
        // Ayse, user 2, gets no photo, so a view reused for her row must not keep the photo of the
        // row before.
        server.getState().setPhotoUrl(2, null);
        startApp();
        drawer(R.string.drawerUserRecommend);
        ListView list = view(R.id.userRecommendLV);
        // Logged out, 4 users are recommended; logged in, demo drops out of the list and 3 remain.
        assertEquals(4, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        settle();
        // The tap shows the login dialog and the recommendations page stays open.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Login Required"));
        assertPage(PageManagerFragment.USER_RECOMMEND);

        click(R.id.customInfoDialogBtn1);
        type(R.id.loginEmailET, "demo@example.com");
        type(R.id.loginPassET, "demo123");
        click(R.id.loginTV);
        drawer(R.string.drawerUserRecommend);
        list = view(R.id.userRecommendLV);
        assertEquals("the user is not among their own recommendations", 3, list.getAdapter().getCount());
        assertReusedRowDropsPhoto(list, 1, 0, R.id.avatar); // Deniz, then Ayse
        View row = list.getAdapter().getView(2, null, list);
        list.performItemClick(row, 2, list.getAdapter().getItemId(2));
        settle();
        assertPage(PageManagerFragment.USER_PROFILE);
        // The profile opened is the one named in the tapped row.
        assertEquals(texts(row).get(0), text(R.id.userProfileNickNameTV));
    }

    @Test
    public void userCommentsListTheirGamesAndOpenThem() {
        server.getState().addUser("quiet@example.com", "quiet1", "quiet");
        startApp();
        openProfileBySearch("qui");
        click(R.id.profileUserCommentsTV);
        // A user with no comments gets the empty list's text.
        assertEquals(View.VISIBLE, view(R.id.userCommentsEmptyTV).getVisibility());

        openProfileBySearch("dem");
        click(R.id.profileUserCommentsTV);

        assertPage(PageManagerFragment.USER_COMMENTS);
        ListView list = view(R.id.userCommentsLV);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("Both teams will score here."));
        assertTrue(texts(row).contains("Karadeniz Spor - Ege United"));
        // The team names in a comment row open that comment's game, here game 2.
        row.findViewById(R.id.commentRowTeamNamesTV).performClick();
        settle();
        assertPage(PageManagerFragment.GAME);
        assertEquals(2, page().getArguments().getLong("gameId"));
    }

    private void openProfileBySearch(String query) {
        drawer(R.string.UserSearchFragmentTitle);
        type(R.id.userSearchFragmentET, query);
        click(R.id.userSearchBtn);
        openFirstRow(R.id.userSearchFragmentLV);
    }

    /**
     * Builds the first row from the adapter and clicks its main layout, so it serves any list
     * whose rows use the follow-list row layout; settle lets the page change finish.
     */
    private void openFirstRow(int listId) {
        ListView list = view(listId);
        list.getAdapter().getView(0, null, list).findViewById(R.id.followListRowMainRL).performClick();
        settle();
    }

    /**
     * Reads the whole main window, dialogs excluded, so page texts and messages shown in it are
     * both covered.
     */
    private List<String> screen() {
        return texts(home.getWindow().getDecorView());
    }
}
