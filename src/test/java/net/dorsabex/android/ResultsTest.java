/*
 * Drives the app's results screens in Robolectric against the test server's games. Each test
 * starts the app and moves through drawer items or home-page buttons, types into search fields and
 * taps list rows, then checks row counts, texts and the page reached. Row taps go through tapRow,
 * which builds the row from the adapter instead of the laid-out list. Opening a game from most
 * played or live scores needs a login: logged out, the tap shows the login dialog, and the test
 * logs in and taps again. Finished results open a game with no login.
 */
package net.dorsabex.android;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.model.bet.GameStatus;

import java.util.Arrays;

import net.dorsabex.android.manager.PageManagerFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Most played games, match results, the live scores and finished results pages,
 * the standings.
 */
public class ResultsTest extends AppRunner {

    @Test
    public void mostPlayedGamesOpenAGameOnceLoggedIn() {
        server.getState().setDailyGift(0);
        startApp();
        click(R.id.upToYouMostPlayedGames);
        assertPage(PageManagerFragment.MOST_PLAYED_GAMES);
        ListView list = view(R.id.mostPlayedGamesFragmentLV);
        assertEquals(5, list.getCount()); // games 1 to 5 are on played coupons
        // Logged out, tapping a game row brings up the login dialog instead of the game page.
        tapRow(list, 0);
        assertLoginDialog();

        // shown gives the dialog holding the button, and the button is looked up in it again and
        // clicked, which leads to the login form filled in next.
        shown(R.id.customInfoDialogBtn1).findViewById(R.id.customInfoDialogBtn1).performClick();
        settle();
        type(R.id.loginEmailET, "demo@example.com");
        type(R.id.loginPassET, "demo123");
        click(R.id.loginTV);
        // The page is rebuilt after the login, so the ListView is looked up again rather than
        // reused.
        click(R.id.upToYouMostPlayedGames);
        list = view(R.id.mostPlayedGamesFragmentLV);
        // The row's code is read before the tap so the game page can be matched to the exact row
        // that was opened; getChildAt needs the row to be laid out.
        String code = ((TextView) list.getChildAt(0).findViewById(R.id.finishedMatchResultRowCodeTV)).getText().toString();
        tapRow(list, 0);
        assertPage(PageManagerFragment.GAME);
        assertTrue(texts(view(R.id.gameFragmentTeamsLL)).contains(code));
    }

    @Test
    public void matchResultsTabsSearchAndOpenAGame() {
        server.getState().setDailyGift(0);
        startApp();
        click(R.id.upToYouLiveScores);
        assertPage(PageManagerFragment.MATCH_RESULTS);
        ListView list = view(R.id.resultsLV);
        assertEquals(7, list.getCount()); // the finished games 11 to 17
        // The search filters the adapter the list already holds, so the count changes with no new
        // lookup: "anadolu" leaves 2 of the 7 finished games.
        type(R.id.matchResultsFragmentSearchET, "anadolu");
        assertEquals(2, list.getCount());
        type(R.id.matchResultsFragmentSearchET, "no such team");
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, view(R.id.resultsEmptyTV).getVisibility());

        // Switching to the live tab clears the search text and lists the live games instead.
        click(R.id.matchResultsFragmentLiveTV);
        assertEquals("", ((TextView) view(R.id.matchResultsFragmentSearchET)).getText().toString());
        assertEquals(2, list.getCount()); // the live games 9 and 10
        assertTrue(texts(list).contains("50'"));
        tapRow(list, 0);
        assertLoginDialog();

        shown(R.id.customInfoDialogTitleTV).dismiss();
        // The login dialog is dismissed and the login goes through the login helper; the live tab
        // is then opened again from the home page.
        login("demo@example.com", "demo123");
        click(R.id.upToYouLiveScores);
        click(R.id.matchResultsFragmentLiveTV);
        list = view(R.id.resultsLV);
        // Typing code 210 narrows the live list to that one game, so row 0 is the game whose page
        // names Riverside City.
        type(R.id.matchResultsFragmentSearchET, "210");
        tapRow(list, 0);
        assertPage(PageManagerFragment.GAME); // opened by its match id and code
        assertTrue(texts(view(R.id.gameFragmentTeamsLL)).contains("Riverside City"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text as wide as on a screen
    public void liveScoresAndFinishedResultsPagesSearch() {
        // With game 1 marked Playing and no score, the live page is expected to list 3 rows.
        server.getState().setGameStatus(1, GameStatus.Playing); // kicked off, no score yet
        startApp();
        drawer(R.string.drawerPlaying);
        assertPage(PageManagerFragment.LIVE_SCORES);
        ListView list = view(R.id.resultLV);
        assertEquals(3, list.getCount());
        // the row that showed 109 (1:0 at 50') shows 101 next, as a scrolled list reuses it
        View row = list.getAdapter().getView(1, null, list);
        // Binding position 2 into the view made for position 1 checks that every field is
        // rewritten: the dashes replace the 1:0 score and the home team's typeface is no longer
        // bold.
        list.getAdapter().getView(2, row, list);
        assertEquals(Arrays.asList("101", "Super League", "Anadolu SK", "-", "-", "Boğaziçi FK"), texts(row));
        assertFalse(((TextView) row.findViewById(R.id.finishedMatchResultRowHomeTeamTV)).getTypeface().isBold());
        type(R.id.finishedMatchSearchET, "109");
        assertEquals(1, list.getCount());
        type(R.id.finishedMatchSearchET, "no such team");
        assertEquals(View.VISIBLE, view(R.id.resultEmptyTV).getVisibility());

        drawer(R.string.FinishedMatchResultFragmentTitle);
        assertPage(PageManagerFragment.FINISHED_MATCH);
        list = view(R.id.resultLV);
        assertEquals(7, list.getCount());
        // Under native graphics, a non-negative left edge of the second row's away-team view shows
        // that the long name still fits in the row.
        assertTrue("Northfield Town whole", list.getChildAt(1).findViewById(R.id.finishedMatchResultRowAwayTeamTV).getLeft() >= 0);
        type(R.id.finishedMatchSearchET, "no such team");
        assertEquals(View.VISIBLE, view(R.id.resultEmptyTV).getVisibility());
        type(R.id.finishedMatchSearchET, "ege");
        assertEquals(1, list.getCount()); // 112 Ege United - Başkent Gücü
        tapRow(list, 0);
        assertPage(PageManagerFragment.GAME); // with no login
        assertTrue(texts(view(R.id.gameFragmentTeamsLL)).contains("112"));
    }

    @Test
    public void searchFindsFinishedGamesByLeagueButLiveGamesByTeamsAndCodeOnly() {
        startApp();
        click(R.id.upToYouLiveScores);
        ListView list = view(R.id.resultsLV);
        type(R.id.matchResultsFragmentSearchET, "premier");
        assertEquals(3, list.getCount()); // 214, 215, 217
        // An empty query brings back all 7 finished games.
        type(R.id.matchResultsFragmentSearchET, "");
        assertEquals(7, list.getCount());
        click(R.id.matchResultsFragmentLiveTV);
        type(R.id.matchResultsFragmentSearchET, "premier"); // 210 plays in it
        assertEquals(0, list.getCount());
        type(R.id.matchResultsFragmentSearchET, "kingsport");
        assertEquals(1, list.getCount());
    }

    @Test
    public void standingsListOpensALeagueTable() {
        startApp();
        drawer(R.string.drawerStandingsList);
        ListView leagues = view(R.id.standingsListLV);
        assertEquals("[Super League, Premier League]", texts(leagues).toString());
        tapRow(leagues, 1);
        assertPage(PageManagerFragment.STANDINGS);
        ListView table = view(R.id.standingsLV);
        assertEquals(4, table.getCount());
        // The first row of the table reads as position and team name followed by the numeric
        // columns in order.
        assertEquals("[1. Northfield Town, 12, 7, 3, 2, 22, 13, 24, 9]", texts(table.getChildAt(0)).toString());
    }

    @Test
    public void aGamesLeagueTableHighlightsItsTwoTeams() {
        server.getState().setDailyGift(0);
        startApp();
        login("demo@example.com", "demo123");
        drawer(R.string.FinishedMatchResultFragmentTitle);
        type(R.id.finishedMatchSearchET, "111"); // Anadolu SK - Karadeniz Spor
        tapRow(view(R.id.resultLV), 0);
        click(R.id.finishedMatchResultRowStandingsTV);
        assertPage(PageManagerFragment.STANDINGS);
        ListView table = view(R.id.standingsLV);
        // Rows 0 and 3 are expected bold, the places of game 111's two teams in their league
        // table; the other rows keep a normal style.
        boolean[] highlighted = {true, false, false, true, false, false};
        for (int i = 0; i < highlighted.length; i++) {
            // Each row comes from the adapter with no view to reuse, so each is freshly bound from
            // its own data.
            TextView team = (TextView) table.getAdapter().getView(i, null, table).findViewById(R.id.stagingsRowTeamTV);
            assertEquals(team.getText().toString(), highlighted[i], team.getTypeface().getStyle() == Typeface.BOLD);
        }
    }

    /**
     * Fires the list's item click with a view the adapter makes for that position and the item's
     * id, so a row can be tapped whether or not it is on screen; settle then lets the click's
     * effects run before the next check.
     */
    private void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }
}
