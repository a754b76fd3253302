/*
 * Walks the home page's cards, the action-bar menu and the store list through the app. Each card
 * tap is checked against the page it opens, for three users: a logged-in user, a guest who gets
 * the login prompt, and a new account without a nickname. Menu items and the store's suggestion
 * row are checked through the intents Robolectric records them starting.
 */
package net.dorsabex.android;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import net.dorsabex.android.manager.PageManagerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store, the home page's cards and menu, the how-to-play and about pages.
 */
public class HomeAndStoreTest extends AppRunner {

    @Test
    public void homeCardsOpenTheirPages() {
        server.getState().setDailyGift(0);
        startApp();
        login("demo@example.com", "demo123");
        // cards and pages are parallel arrays: the card at index i must open pages[i], and back()
        // must return home before the next tap.
        int[] cards = {R.id.upToYouMatches, R.id.upToYouMostPlayedGames, R.id.upToYouLiveScores, R.id.upToYouRecommendedUsers,
                R.id.upToYouFollowingsCoupons, R.id.upToYouDailyCoupons};
        PageManagerFragment[] pages = {PageManagerFragment.PROGRAM, PageManagerFragment.MOST_PLAYED_GAMES, PageManagerFragment.MATCH_RESULTS,
                PageManagerFragment.USER_RECOMMEND, PageManagerFragment.FOLLOWINGS_COUPONS, PageManagerFragment.DAILY_COUPONS};
        for (int i = 0; i < cards.length; i++) {
            assertPage(PageManagerFragment.UP_TO_YOU);
            click(cards[i]);
            assertPage(pages[i]);
            back();
        }
    }

    @Test
    public void homeCardsAskForLoginAndThenForANickname() {
        server.getState().setDailyGift(0);
        // The new account is added with a null third value. After logging in with it, a card leads
        // to the profile update page instead of its own page.
        server.getState().addUser("new@example.com", "new123", null);
        startApp();
        for (int card : new int[]{R.id.upToYouFollowingsCoupons, R.id.upToYouDailyCoupons}) {
            click(card);
            // For a guest, each of these two cards shows the login dialog and stays on the home
            // page once that dialog is dismissed.
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Login Required"));
            ShadowDialog.getLatestDialog().dismiss();
            assertPage(PageManagerFragment.UP_TO_YOU);
        }

        login("new@example.com", "new123");
        click(R.id.upToYouMatches);
        assertPage(PageManagerFragment.PROFILE_UPDATE);
        assertTrue(texts(home.getWindow().getDecorView()).contains("Please complete your profile first."));
    }

    @Test
    public void homeMenuRatesMailsAndOpensTheInfoPages() {
        startApp();
        menu(R.id.ab_rate);
        // The rate item starts a market: URI carrying the app's own package.
        assertEquals("market://details?id=net.dorsabex.android", shadowOf(home).getNextStartedActivity().getDataString());

        menu(R.id.ab_feedback);
        // The feedback item starts a chooser, so the mail intent is read from its EXTRA_INTENT.
        // The scheme-specific part of a mailto URI is the address.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        menu(R.id.ab_how_to_play);
        assertPage(PageManagerFragment.HOW_TO_PLAY);
        // The how-to-play page carries exactly five texts.
        assertEquals(5, texts(page().getView()).size());
        back();
        assertPage(PageManagerFragment.UP_TO_YOU);

        menu(R.id.ab_about);
        assertPage(PageManagerFragment.ABOUT_US);
        assertTrue(texts(page().getView()).contains("Version 1.0.4"));
        back();
        assertPage(PageManagerFragment.UP_TO_YOU);
    }

    @Test
    public void storeListsItemsOpensTheirDetailAndMailsASuggestion() {
        startApp();
        drawer(R.string.StoreFragmentTitle);
        ListView list = view(R.id.storeLV);
        assertEquals("four items and the suggestion row", 5, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Match ball", "An official size 5 match ball.", "Stock: 12", "25000", "points"),
                texts(list.getAdapter().getView(0, null, list)));
        assertTrue("an item without a price yet", texts(list.getAdapter().getView(3, null, list)).contains("???"));
        assertReusedRowDropsPhoto(list, 0, 3, R.id.storeItemRowIV); // nor a picture

        // Tapping an item opens its detail, with the item name as toolbar title and the same five
        // texts its row shows.
        openItem(0);
        assertPage(PageManagerFragment.STORE_ITEM_DETAIL);
        assertEquals("Match ball", home.getToolbar().getTitle());
        assertEquals(Arrays.asList("Match ball", "An official size 5 match ball.", "Stock: 12", "25000", "points"), texts(page().getView()));
        back();
        // Item 3 has no price, and its detail page shows Soon in place of one.
        openItem(3);
        assertTrue(texts(page().getView()).contains("Soon"));
        back();

        list = view(R.id.storeLV);
        View suggestion = list.getAdapter().getView(4, null, list);
        // Row 4 is the suggestion row rather than an item, and tapping it starts a mail chooser to
        // the suggestions address.
        suggestion.findViewById(R.id.suggestItemRowLL).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("suggestions@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Store suggestion", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private void openItem(int position) {
        ListView list = view(R.id.storeLV);
        // Clicks with a freshly built row view and the adapter's own item id for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }
}
