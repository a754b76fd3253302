/*
 * Checks two ad features by driving the app through AppRunner's taps and the game server's state.
 * The first is the points paid for each watched ad up to the server's daily cap, after which the
 * page offers no ad. The second is which page visits show an interstitial dialog. Points are read
 * back from the server state rather than the screen, except in the thanks text.
 */
package net.dorsabex.android;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Points earned by watching an ad, and the interstitials between pages.
 */
public class AdsTest extends AppRunner {

    @Test
    public void watchingAnAdEarnsPointsUpToTheDaysLimit() {
        // The gift is zeroed and the baseline is read only after login, so the loop measures ad
        // pay alone.
        server.getState().setDailyGift(0);
        startApp();
        login("demo@example.com", "demo123");
        float points = server.getState().getPoints(1);
        drawer(R.string.drawerEarnPoint);

        // Each watch must add 50 points, so the third close expects the baseline plus 150. The
        // check allows 0.01 because points are floats.
        for (int watched = 1; watched <= GameState.AD_LIMIT; watched++) {
            click(R.id.earnPointFragmentTV);
            closeAd();
            assertEquals(points + 50 * watched, server.getState().getPoints(1), 0.01);
        }
        // The thanks text must carry the final points exactly as the server's float prints them.
        assertTrue(texts(home.getWindow().getDecorView()).contains("Thanks for watching. Your points: " + server.getState().getPoints(1)));

        // past the day's limit the page offers no ad
        back();
        drawer(R.string.drawerEarnPoint);
        assertEquals(View.GONE, view(R.id.earnPointFragmentTV).getVisibility());
        assertEquals("You have reached today's limit. Come back tomorrow!", ((TextView) view(R.id.earnPointFragmentNoAdTV)).getText().toString());
    }

    @Test
    public void anInterstitialShowsOnTheSecondPageVisitAndEveryTenth() {
        startApp();
        int[] pages = {R.string.UserSearchFragmentTitle, R.string.StoreFragmentTitle};
        List<Integer> adVisits = new ArrayList<Integer>();
        for (int visit = 1; visit <= 11; visit++) {
            int ads = shownAds();
            // visit % 2 alternates the pages: the store on odd visits and user search on even
            // ones, so every drawer tap changes the page.
            drawer(pages[visit % 2]);
            if (shownAds() > ads) {
                adVisits.add(visit);
                closeAd();
            }
            if (visit == 5) {
                // a page shown again by back and the how-to-play page are no visits
                back();
                drawer(R.string.drawerHowToPlay);
                back();
            }
        }
        // Eleven counted visits give ads only on the second and the tenth; the extra back and
        // how-to-play taps must not shift that count.
        assertEquals(Arrays.asList(2, 10), adVisits);
    }

    /**
     * Counts the shown dialogs that hold a text reading exactly "Ad", since List.contains matches
     * whole strings. Callers compare the count from before a tap with the count after it.
     */
    private int shownAds() {
        int ads = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ads += texts(dialog.getWindow().getDecorView()).contains("Ad") ? 1 : 0;
        }
        return ads;
    }
}
