/*
 * Shows a hub page of cards that each open another page through PageManager, plus action bar items
 * for rating the app, help, feedback mail and an about page. onCreateView registers the fragment
 * as active and sets its page index before running the base setup, then may show an update prompt
 * driven by a fragment argument. prepareView looks up the cards and wires them to onClick. onClick
 * first sends logged-in users without a nickname to profile update, and otherwise routes by which
 * view was tapped. A one-time tooltip is hidden for good by storing a shared-preferences marker.
 */
package net.dorsabex.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.share.widget.LikeView;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.CustomInfoDialog;

import org.apache.commons.lang.StringUtils;

public class UpToYouFragment extends BaseFragment implements View.OnClickListener {

    private static final String APP_LINK = " https://share.example/app";
    private static final String EMAIL = "feedback@mail.example";
    private static final String MAIL_TO = "mailto";
    private static final String IMAGE_URL = "https://images.example/share-image";

    private CardView matchesCV;
    private CardView mostPlayedCV;
    private CardView matchResultsCV;
    private CardView followingsCouponsCV;
    private CardView dailyCouponsCV;
    private CardView recommendedUsersCV;
    private LinearLayout tooltipLL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both calls come before the base onCreateView, the same order the other pages in this
        // package use.
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.UP_TO_YOU);
        super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the base call and depends only on the fragment arguments, not on saved
        // instance state.
        showUpdateDialogIfNeeded();
        return fragmentContent;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so every listed item reports itself handled; only the default branch
        // takes the base class's answer.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.ab_rate:
                EventsHelper.sendEventToAnalytics("RATE_US", "RateUs_Clicked");
                try {
                    // Opens the app store listing for this app's own package. If no installed app
                    // handles the market scheme, startActivity throws ActivityNotFoundException,
                    // which is logged and the tap otherwise ignored.
                    PageManager.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PageManager.getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    IApplication.exceptionLog(e);
                }
                break;
            case R.id.ab_how_to_play:
                PageManager.openFragment(PageManagerFragment.HOW_TO_PLAY, Animation.UNDEFINED, false, null);
                break;
            case R.id.ab_feedback:
                sendMail();
                break;
            case R.id.ab_about:
                PageManager.openFragment(PageManagerFragment.ABOUT_US, Animation.UNDEFINED, false, null);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void sendMail() {
        EventsHelper.sendEventToAnalytics("SEND_MAIL", "SendMail_Clicked");
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps; the address comes from
        // EMAIL and the subject from a string resource.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(MAIL_TO, EMAIL, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, PageManager.getActivity().getResources().getString(R.string.email_subject));

        // Wrapping the intent in a chooser lets the user pick a mail app each time rather than
        // going straight to a saved default.
        PageManager.getActivity().startActivity(Intent.createChooser(emailIntent,
                PageManager.getActivity().getResources().getString(R.string.email_title)));
    }

    private void initializeLikeView() {
        LikeView likeView = (LikeView) fragmentContent.findViewById(R.id.likeView);
        likeView.setObjectIdAndType("https://www.facebook.com/examplepage/", LikeView.ObjectType.PAGE);
    }

    private void showUpdateDialogIfNeeded() {
        // A null argument bundle, a missing key or a false value all skip the dialog; only an
        // explicit true shows it.
        if (getArguments() != null && getArguments().containsKey("showUpdateDialog") && getArguments().getBoolean("showUpdateDialog")) {
            showUpdateDialog();
        }
    }

    private void showUpdateDialog() {
        String dialogTitle = PageManager.getActivity().getResources().getString(R.string.minor_update_title);
        String dialogDesc = PageManager.getActivity().getResources().getString(R.string.minor_update_desc);
        String[] dialogButtonTexts = {PageManager.getActivity().getResources().getString(R.string.update)};

        // The dialog has a single update button, so the listener does not check the clicked index.
        CustomInfoDialog updateDialog = new CustomInfoDialog(PageManager.getActivity(), dialogTitle, dialogDesc, dialogButtonTexts, true,
                new CustomInfoDialog.CustomDialogButtonActionListener() {
                    @Override
                    public void onCustomDialogButtonClicked(int clickedIndex, CustomInfoDialog customInfoDialog) {
                        // Dismisses the dialog before leaving, opens this app's store listing,
                        // then finishes the hosting activity.
                        customInfoDialog.dismiss();

                        String packageName = PageManager.getActivity().getApplicationContext().getPackageName();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=" + packageName)));
                        PageManager.getActivity().finish();
                    }
                });
        updateDialog.show();
    }

    @Override
    public void prepareView() {
        matchesCV = (CardView) fragmentContent.findViewById(R.id.upToYouMatches);
        mostPlayedCV = (CardView) fragmentContent.findViewById(R.id.upToYouMostPlayedGames);
        followingsCouponsCV = (CardView) fragmentContent.findViewById(R.id.upToYouFollowingsCoupons);
        dailyCouponsCV = (CardView) fragmentContent.findViewById(R.id.upToYouDailyCoupons);
        matchResultsCV = (CardView) fragmentContent.findViewById(R.id.upToYouLiveScores);
        recommendedUsersCV = (CardView) fragmentContent.findViewById(R.id.upToYouRecommendedUsers);
        tooltipLL = (LinearLayout) fragmentContent.findViewById(R.id.upToYouTooltip);

        // The fragment itself handles every card tap; onClick tells the cards apart by comparing
        // view identity.
        matchesCV.setOnClickListener(this);
        mostPlayedCV.setOnClickListener(this);
        followingsCouponsCV.setOnClickListener(this);
        dailyCouponsCV.setOnClickListener(this);
        matchResultsCV.setOnClickListener(this);
        recommendedUsersCV.setOnClickListener(this);

        // The tooltip is shown to logged-in users until they dismiss it once
        String tooltip = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "up_to_you_tooltip");
        // Blank here means no marker was stored yet. The listener is attached only when the
        // tooltip becomes visible, so a hidden tooltip never reaches onClick.
        if (StringUtils.isBlank(tooltip) && LoginManager.isUserLogin(PageManager.getActivity())) {
            tooltipLL.setVisibility(View.VISIBLE);
            tooltipLL.setOnClickListener(this);
        }
    }

    @Override
    public void setDrawerMode() {
        // Order matters: unlocking first and then locking the right drawer leaves the right drawer
        // locked on this page.
        PageManager.getActivity().unLockDrawerMenu();
        PageManager.getActivity().lockRightDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returns to the previous page from PageManager's history and reports the back press as
        // consumed.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.up_to_you_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.drawerUpToYou;
    }

    @Override
    public void onDataReceived() {
    }

    @Override
    public void onClick(View view) {
        // This check gates every tap, tooltip included: a logged-in user with a blank nickname is
        // always sent to profile update. The toast then goes through whichever fragment
        // PageManager reports as active after the open call.
        if (LoginManager.isUserLogin(PageManager.getActivity()) && StringUtils.isBlank(PageManager.getActivity().getNickName())) {
            PageManager.openFragment(PageManagerFragment.PROFILE_UPDATE, Animation.UNDEFINED, true, null);
            PageManager.getActiveFragment().printToastMessage(getResources().getString(R.string.update_requirement_fields));
        } else {
            if (view == followingsCouponsCV) {
                // Both coupon pages need a login, and anonymous users get the login dialog
                // instead; the remaining cards open for anyone.
                if (LoginManager.isUserLogin(PageManager.getActivity())) {
                    PageManager.openFragment(PageManagerFragment.FOLLOWINGS_COUPONS, Animation.UNDEFINED, true, null);
                } else {
                    showLoginRequiredDialog();
                }
            } else if (view == dailyCouponsCV) {
                if (LoginManager.isUserLogin(PageManager.getActivity())) {
                    PageManager.openFragment(PageManagerFragment.DAILY_COUPONS, Animation.UNDEFINED, true, null);
                } else {
                    showLoginRequiredDialog();
                }
            } else if (view == matchesCV) {
                PageManager.openFragment(PageManagerFragment.PROGRAM, Animation.UNDEFINED, true, null);
            } else if (view == mostPlayedCV) {
                PageManager.openFragment(PageManagerFragment.MOST_PLAYED_GAMES, Animation.UNDEFINED, true, null);
            } else if (view == recommendedUsersCV) {
                PageManager.openFragment(PageManagerFragment.USER_RECOMMEND, Animation.UNDEFINED, true, null);
            } else if (view == matchResultsCV) {
                PageManager.openFragment(PageManagerFragment.MATCH_RESULTS, Animation.UNDEFINED, true, null);
            } else if (view == tooltipLL) {
                // Stores the key as its own value, so the marker is non-blank and prepareView
                // keeps the tooltip hidden on later visits.
                SharedPrefHelper.putStringToShared(PageManager.getActivity(), "up_to_you_tooltip", "up_to_you_tooltip");
                tooltipLL.setVisibility(View.GONE);
            }
        }
    }
}
