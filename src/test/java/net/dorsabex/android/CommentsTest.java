/*
 * Opens comment pages in three ways: from a game's toolbar menu, from a daily coupon card and by a
 * direct page request with a Bundle. It then checks the list, the header and the add flow.
 * Comments are added through the floating button's dialog. Rows are read by asking the adapter for
 * a fresh view of a position, so their texts are checked whether or not the row is on screen.
 */
package net.dorsabex.android;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.widget.IProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A game's comments and a coupon's comments with the coupon on top.
 */
public class CommentsTest extends AppRunner {

    @Test
    public void gameCommentsAreListedAndAdded() {
        // One user loses their photo, so the reused-row check at the end has a comment without a
        // photo to compare against.
        server.getState().setPhotoUrl(2, null);
        startLoggedIn();
        drawer(R.string.drawerMatches);
        ListView program = view(R.id.programLV);
        // Position 1 is the second game in the matches list. The tap needs a real row view and the
        // list's own item id for that position.
        program.performItemClick(program.getAdapter().getView(1, null, program), 1, program.getItemIdAtPosition(1));
        settle();
        menu(R.id.ab_comment);
        assertPage(PageManagerFragment.COMMENTS);
        assertEquals(1, comments().getCount());
        assertTrue(row(0).contains("Both teams will score here."));

        click(R.id.addCommentFAB);
        // Nothing is typed or picked, so the send must be refused with a message bar and the count
        // must stay at one.
        click(R.id.addCommentDialogSendBtn);
        assertEquals("Write a comment first.", snackbar());
        assertEquals(1, comments().getCount());

        click(R.id.addCommentFAB);
        type(R.id.addCommentDialogMsg, "Draw is coming");
        click(R.id.addCommentDialogSendBtn);
        assertEquals(2, comments().getCount());
        List<String> added = row(0);
        // The newest comment heads the list. Texts 0, 2 and 3 of its row are the nickname, the
        // game's teams and the message; text 1 is left unchecked.
        assertEquals(Arrays.asList("demo", "Karadeniz Spor - Ege United", "Draw is coming"), Arrays.asList(added.get(0), added.get(2), added.get(3)));

        click(R.id.addCommentFAB);
        ((Spinner) view(R.id.addCommentDialogSP)).setSelection(1);
        // Item 1 of the dialog's spinner was picked with no text typed, yet the send goes through
        // and the pick itself becomes the comment's text.
        click(R.id.addCommentDialogSendBtn);
        assertEquals(3, comments().getCount());
        assertEquals("MS - 1", row(0).get(3));
        // Only the two comments the server took are counted by the mission manager; the refused
        // send is not.
        assertEquals(2, MissionManager.getInstance(home).getCommentCount());

        // Two backs leave the comments page and then the game page, which returns to the matches
        // list.
        back();
        back();
        program = view(R.id.programLV);
        program.performItemClick(program.getAdapter().getView(0, null, program), 0, program.getItemIdAtPosition(0));
        settle();
        menu(R.id.ab_comment);
        assertReusedRowDropsPhoto(comments(), 0, 1, R.id.avatar); // Mert's comment, then Ayse's
    }

    @Test
    public void couponCommentsShowTheCouponOnTop() {
        startLoggedIn();
        drawer(R.string.drawerDailyCoupons);
        openDailyCoupon(R.id.dailyCouponsFirstRow);
        assertPage(PageManagerFragment.COMMENTS);
        List<String> page = texts(view(R.id.commentsFragmentHeaderSV));
        assertTrue(page.containsAll(Arrays.asList("demo", "102", "MS - 1", "205", "TG - 2-3", "Rate: 6.57", "No comments on this coupon yet.")));
        assertFalse(view(R.id.addCommentFAB).isShown());

        back();
        openDailyCoupon(R.id.dailyCouponsSecondRow);
        // With comments present, the coupon sits in a list header, so adapter position 0 is the
        // coupon and the comments start at position 1.
        assertEquals(1, comments().getHeaderViewsCount());
        assertTrue(texts(comments().getAdapter().getView(0, null, comments())).containsAll(Arrays.asList("Mert", "101", "MS - 0", "Rate: 5.77")));
        assertEquals("Smells like a draw.", row(1).get(row(1).size() - 1));
    }

    @Test
    public void aCouponThatFailsToLoadClosesTheLoadingDialog() {
        startLoggedIn();
        Bundle bundle = new Bundle();
        bundle.putString("commentType", "COUPON");
        bundle.putLong("couponId", 99);
        // The page is opened directly with an id the server does not have, so the only answer it
        // gets is an error.
        PageManager.openFragment(PageManagerFragment.COMMENTS, Animation.UNDEFINED, true, bundle);
        settle();
        assertEquals("No such coupon", snackbar());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any progress dialog still showing after the error fails the test.
            assertFalse(dialog instanceof IProgressDialog && dialog.isShowing());
        }
    }

    private void openDailyCoupon(int card) {
        ListView coupons = view(R.id.dailyCouponsLV);
        // Adapter position 1 is the first row of coupons after the header; the card id picks the
        // left or right coupon in that row.
        coupons.getAdapter().getView(1, null, coupons).findViewById(card).performClick();
        settle();
    }

    private ListView comments() {
        return view(R.id.gameCommentsLV);
    }

    private List<String> row(int position) {
        View row = comments().getAdapter().getView(position, null, comments());
        return texts(row);
    }
}
