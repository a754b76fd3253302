/*
 * Checks the match program page: its list, text search, refresh after games start, the league
 * filter and its icon, and adding bets to the coupon. Bets are added from a row or from a game
 * page, including the login and nickname gates. row() builds a row view from the list's adapter.
 * codes() reads each row's match code, the row's second text, so assertions can compare lists of
 * codes.
 */
package net.dorsabex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivonia.model.bet.GameStatus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.dorsabex.android.fragment.ProgramFragment;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManagerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program of matches and adding a bet to the coupon.
 */
public class ProgramTest extends AppRunner {

    @Test
    public void programListsSearchesAndRefreshes() {
        startApp();
        drawer(R.string.drawerMatches);
        assertPage(PageManagerFragment.PROGRAM);
        // Eight scheduled games. Row 0 shows its number, code 101 and league, then the teams and
        // three rates.
        assertEquals(8, program().getCount());
        assertEquals(Arrays.asList("1", "101", "Super League"), texts(row(0)).subList(0, 3));
        assertTrue(texts(row(0)).containsAll(Arrays.asList("Anadolu SK", "Boğaziçi FK", "1.71", "3.82", "4.14")));
        assertTrue(texts(row(4)).contains("(2H)"));
        assertTrue(texts(row(1)).contains("(1H)"));

        // Search ignores case: EGE matches Ege United in games 102 and 307.
        type(R.id.programSearchET, "EGE");
        assertEquals(Arrays.asList("102", "307"), codes());
        type(R.id.programSearchET, "zzz");
        assertEquals(0, program().getCount());
        assertTrue(view(R.id.programEmptyTV).isShown());
        // An empty query brings back all eight rows.
        type(R.id.programSearchET, "");
        assertEquals(8, program().getCount());

        server.getState().setGameStatus(1, GameStatus.Playing);
        server.getState().setGameStatus(8, GameStatus.Playing); // the only friendly
        // Once two games are playing, the refresh drops them: 8 - 2 = 6. Game 101 is gone so 102
        // leads, and the friendly's league leaves the filter.
        menu(R.id.ab_refresh);
        assertEquals(6, program().getCount());
        assertEquals("102", codes().get(0));
        menu(R.id.ab_filter);
        assertEquals("Cup, Premier League, Super League", 3, ((ListView) view(R.id.leagueFilterLV)).getAdapter().getCount());
    }

    @Test
    public void leagueFilterShowsTheCheckedLeagues() {
        startApp();
        drawer(R.string.drawerMatches);
        menu(R.id.ab_filter);
        ListView leagues = view(R.id.leagueFilterLV);
        // Four leagues in name order. Checking items 0 and 2 keeps only their four games.
        assertEquals(4, leagues.getAdapter().getCount());
        assertEquals("Cup", leagues.getAdapter().getItem(0));
        assertEquals("Super League", leagues.getAdapter().getItem(3));
        leagues.getAdapter().getView(0, null, leagues).findViewById(R.id.leagueFilterRowLeagueName).performClick();
        leagues.getAdapter().getView(2, null, leagues).findViewById(R.id.leagueFilterRowLeagueName).performClick();
        click(R.id.rightMenuLeagueOKTV);
        assertEquals(new HashSet<String>(Arrays.asList("204", "205", "306", "307")), new HashSet<String>(codes()));
        // The filter icon's drawable tells whether a filter is set.
        assertEquals(R.drawable.ic_filter_on, shadowOf(((ProgramFragment) page()).getFilterIcon().getIcon()).getCreatedFromResId());

        menu(R.id.ab_filter);
        click(R.id.rightMenuLeagueClearAllTV);
        assertEquals(8, program().getCount());
        assertEquals(R.drawable.ic_filter_off, shadowOf(((ProgramFragment) page()).getFilterIcon().getIcon()).getCreatedFromResId());
        // OK with no league checked shows every match
        click(R.id.rightMenuLeagueOKTV);
        assertEquals(8, program().getCount());
    }

    @Test
    public void betsGoToTheCouponFromARowAndFromTheGamePage() {
        server.getState().setDailyGift(0);
        startApp();
        login("demo@example.com", "demo123");
        drawer(R.string.drawerMatches);
        assertEquals(Arrays.asList("No matches in your coupon", "Your coupon is empty"), texts(view(R.id.goCouponRL)));
        // A row's home rate opens the pick dialog, and typing a comment there counts one comment
        // for the missions.
        row(0).findViewById(R.id.programRowHomeRateTV).performClick();
        settle();
        assertEquals("Your pick: MS 1", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        type(R.id.customMivoniaDialogCommentET, "Anadolu at home");
        click(R.id.customMivoniaDialogAddToCouponBtn);
        // The coupon bar shows the match count and total rate, here 1.71 alone.
        assertEquals(Arrays.asList("1 matches", "1.71", "Go to coupon"), texts(view(R.id.goCouponRL)));
        assertEquals(1, MissionManager.getInstance(home).getCommentCount());

        program().performItemClick(row(1), 1, program().getItemIdAtPosition(1));
        settle();
        assertPage(PageManagerFragment.GAME);
        View msCard = ((ViewGroup) view(R.id.gameFragmentBetsLL)).getChildAt(0);
        msCard.findViewById(R.id.threeBetAwayRateTV).performClick();
        settle();
        click(R.id.customMivoniaDialogAddToCouponBtn);
        // The second bet multiplies the total: 1.71 x 1.98 = 3.3858, shown as 3.39. No comment was
        // typed, so the comment count stays 1.
        assertEquals(Arrays.asList("2 matches", "3.39", "Go to coupon"), texts(view(R.id.goCouponRL)));
        assertEquals(1, MissionManager.getInstance(home).getCommentCount());

        click(R.id.goCouponRL);
        assertPage(PageManagerFragment.ACTIVE_COUPON);
        List<String> coupon = texts(view(R.id.ActiveCouponFragmentMatchLL));
        assertTrue(coupon.containsAll(Arrays.asList("101", "MS - 1", "102", "MS - 2")));
    }

    @Test
    public void aBetNeedsALoginAndANickname() {
        server.getState().setDailyGift(0);
        startApp();
        drawer(R.string.drawerMatches);
        row(0).findViewById(R.id.programRowDrawRateTV).performClick();
        settle();
        click(R.id.customMivoniaDialogAddToCouponBtn);
        // A guest's add-to-coupon shows Login Required, and the dialog's first button goes to the
        // login page.
        assertEquals("Login Required", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        click(R.id.customInfoDialogBtn1);
        assertPage(PageManagerFragment.LOGIN);

        // a new Facebook account has no nickname yet
        click(R.id.loginFBLL);
        drawer(R.string.drawerMatches);
        row(0).findViewById(R.id.programRowDrawRateTV).performClick();
        settle();
        click(R.id.customMivoniaDialogAddToCouponBtn);
        // A logged-in user without a nickname is sent to profile update with a snackbar instead of
        // having the bet added.
        assertPage(PageManagerFragment.PROFILE_UPDATE);
        assertEquals("Please complete your profile first.", snackbar());
    }

    private ListView program() {
        return view(R.id.programLV);
    }

    private View row(int position) {
        // Passes null as the recycled view, so each call builds a new row view from the adapter's
        // data.
        return program().getAdapter().getView(position, null, program());
    }

    private List<String> codes() {
        // Reads every row through the adapter, not only those on screen; index 1 of a row's texts
        // is its match code.
        String[] codes = new String[program().getCount()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = texts(row(i)).get(1);
        }
        return Arrays.asList(codes);
    }
}
