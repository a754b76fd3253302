/*
 * Opens game pages from the match program or the finished-results list and checks what each shows.
 * That covers the header with code, league and teams, every bet card with rates and percentages, a
 * finished game's score and winning outcome, both teams' recent games, and the league standings.
 * Some tests change game statuses on the server before the app loads them. openGame() logs in,
 * opens the program and taps a row by index. bold() and loading() read a text's typeface and
 * whether any progress dialog is still showing.
 */
package net.dorsabex.android;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.model.bet.GameStatus;

import java.util.Arrays;
import java.util.List;

import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.widget.IProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The game page, its teams' performance and its league's standings.
 */
public class GameTest extends AppRunner {

    @Test
    public void gamePageShowsEveryBetCardWithItsPercentages() {
        openGame(1);
        List<String> header = texts(view(R.id.gameFragmentTeamsLL));
        assertTrue(header.containsAll(Arrays.asList("2", "102", "Super League", "Karadeniz Spor", "Ege United", "Standings")));
        // A game not yet played keeps its score block in the layout but invisible.
        assertEquals(View.INVISIBLE, view(R.id.finishedMatchResultRowScoreLL).getVisibility());
        assertEquals("This match has been played 2 times.", ((TextView) view(R.id.gameFragmentInfoTV)).getText().toString());

        ViewGroup bets = view(R.id.gameFragmentBetsLL);
        // Eleven bet cards. The first twelve texts span the three-way Match Result card and the
        // start of the Handicap Result card, while cards 9 and 10 are read on their own.
        assertEquals(11, bets.getChildCount());
        assertEquals(Arrays.asList("Match Result", "1", "%50", "3.3", "0", "3.56", "2", "1.98",
                "Handicap Result", "(1H) ", "1", "1.71"), texts(bets).subList(0, 12));
        List<String> goals = texts(bets.getChildAt(9));
        assertEquals(Arrays.asList("Both Teams to Score", "Yes", "%50", "1.77", "No", "1.9"), goals);
        assertEquals(Arrays.asList("Total goals", "0-1", "3.43", "2-3", "1.96"), texts(bets.getChildAt(10)).subList(0, 5));
    }

    @Test
    public void finishedGameShowsItsScoreAndTakesNoBet() {
        startLoggedIn();
        drawer(R.string.FinishedMatchResultFragmentTitle);
        ListView results = view(R.id.resultLV);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, results.getItemIdAtPosition(0));
        settle();
        assertPage(PageManagerFragment.GAME);
        assertTrue(texts(view(R.id.gameFragmentTeamsLL)).containsAll(Arrays.asList("116", "Başkent Gücü", "1", "2", "Anadolu SK", "Half time 0 - 1")));
        // Row 0 of the results is game 116. Its away rate on the Match Result card is bold and the
        // home rate is not, marking the outcome that won.
        TextView awayWin = ((ViewGroup) view(R.id.gameFragmentBetsLL)).getChildAt(0).findViewById(R.id.threeBetAwayRateTV);
        assertTrue(bold(awayWin));
        assertFalse(bold((TextView) ((ViewGroup) view(R.id.gameFragmentBetsLL)).getChildAt(0).findViewById(R.id.threeBetHomeRateTV)));

        // Tapping a rate of a finished game opens no pick dialog, so no add-to-coupon button can
        // be found.
        awayWin.performClick();
        settle();
        assertNull(view(R.id.customMivoniaDialogAddToCouponBtn));
    }

    @Test
    public void performanceShowsBothTeamsLastGames() {
        openGame(1);
        // The performance section lists each team's last games, and no progress dialog may be left
        // up once the requests return.
        click(R.id.gameFragmentPerformanceRL);
        assertEquals(View.VISIBLE, view(R.id.gameFragmentPerformanceLL).getVisibility());
        assertTrue(texts(view(R.id.gameFragmentHomeTeamPerformanceLL)).containsAll(Arrays.asList("Anadolu SK", "2", "1", "Karadeniz Spor")));
        assertTrue(texts(view(R.id.gameFragmentAwayTeamPerformanceLL)).containsAll(Arrays.asList("Ege United", "0", "Başkent Gücü")));
        assertFalse(loading());
    }

    @Test
    public void aTeamWithNoGamesLeavesTheOtherTeamsPerformance() {
        // Karadeniz Spor (home in game 2) and Boğaziçi FK (away in game 1) have no finished game
        server.getState().setGameStatus(11, GameStatus.PostPone);
        server.getState().setGameStatus(13, GameStatus.PostPone);
        // Row 1 of the program is game 2, so its home list comes back empty and its away list
        // holds one game.
        openGame(1);
        click(R.id.gameFragmentPerformanceRL);
        assertEquals(0, ((ViewGroup) view(R.id.gameFragmentHomeTeamPerformanceLL)).getChildCount());
        assertEquals(1, ((ViewGroup) view(R.id.gameFragmentAwayTeamPerformanceLL)).getChildCount());
        assertEquals(View.VISIBLE, view(R.id.gameFragmentPerformanceLL).getVisibility());
        assertFalse(loading());
        // the page drawn again from its history keeps the team that has games
        click(R.id.finishedMatchResultRowStandingsTV);
        back();
        click(R.id.gameFragmentPerformanceRL);
        assertEquals(1, ((ViewGroup) view(R.id.gameFragmentAwayTeamPerformanceLL)).getChildCount());
        assertEquals(View.VISIBLE, view(R.id.gameFragmentPerformanceLL).getVisibility());

        // Back again reaches the program. Row 0 is game 1, where the empty side is now the away
        // team instead.
        back();
        ListView program = view(R.id.programLV);
        program.performItemClick(program.getAdapter().getView(0, null, program), 0, program.getItemIdAtPosition(0));
        settle();
        click(R.id.gameFragmentPerformanceRL);
        assertEquals(1, ((ViewGroup) view(R.id.gameFragmentHomeTeamPerformanceLL)).getChildCount());
        assertEquals(0, ((ViewGroup) view(R.id.gameFragmentAwayTeamPerformanceLL)).getChildCount());
        // An empty team list must not leave the loading dialog open.
        assertFalse(loading());
    }

    @Test
    public void standingsMarkTheGamesTwoTeams() {
        openGame(1);
        click(R.id.finishedMatchResultRowStandingsTV);
        assertPage(PageManagerFragment.STANDINGS);
        ListView table = view(R.id.standingsLV);
        // Six teams, of which only game 2's two must be bold. The regex expects a one-digit rank,
        // which holds for six rows.
        assertEquals(6, table.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            TextView team = table.getAdapter().getView(i, null, table).findViewById(R.id.stagingsRowTeamTV);
            boolean marked = team.getText().toString().matches("\\d\\. (Karadeniz Spor|Ege United)");
            // The row text is the failure message, so a mismatch names the team.
            assertEquals(team.getText().toString(), marked, bold(team));
        }

        // a cup game has no standings to open
        back();
        back();
        ListView program = view(R.id.programLV);
        // Row 5 of the program is a cup game, whose page hides the standings link.
        program.performItemClick(program.getAdapter().getView(5, null, program), 5, program.getItemIdAtPosition(5));
        settle();
        assertTrue(texts(view(R.id.gameFragmentTeamsLL)).contains("Cup"));
        assertEquals(View.GONE, view(R.id.finishedMatchResultRowStandingsTV).getVisibility());
    }

    /**
     * Takes a row index of the program list, not a game code, and ends by asserting that the game
     * page is up.
     */
    private void openGame(int row) {
        startLoggedIn();
        drawer(R.string.drawerMatches);
        ListView program = view(R.id.programLV);
        program.performItemClick(program.getAdapter().getView(row, null, program), row, program.getItemIdAtPosition(row));
        settle();
        assertPage(PageManagerFragment.GAME);
    }

    private static boolean bold(TextView text) {
        // Only a style exactly equal to Typeface.BOLD counts, so bold italic would read as not
        // bold.
        return text.getTypeface().getStyle() == Typeface.BOLD;
    }

    private static boolean loading() {
        // Scans every dialog shown during the test, because an older progress dialog may still be
        // showing under newer ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof IProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
