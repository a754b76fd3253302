/*
 * Shows the user's progress on three daily missions (coupons, comments and ad clicks), or a single
 * panel once all missions are done for the day. Views are looked up once in prepareView and filled
 * in onResume, so the values are read again each time the page returns to the foreground.
 * fillViews checks the "mission_completed" flag in shared preferences to choose between the two
 * layouts. For the mission layout, each control method reads the current and target counts from
 * MissionManager, writes a formatted description and shows a completed label once the target is
 * reached.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.RobotoTextView;

public class DailyMissionsFragment extends BaseFragment {

    private ScrollView scrollView;
    private LinearLayout completedTodayLL;
    private RobotoTextView couponDescTV;
    private RobotoTextView commentDescTV;
    private RobotoTextView adClickDescTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.DAILY_MISSIONS);
        super.onCreateView(inflater, container, savedInstanceState);
        return fragmentContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filling here rather than in onCreateView covers both the first display and every return
        // to the page.
        fillViews();
    }

    @Override
    public void onDataReceived() {
    }

    @Override
    public void prepareView() {
        scrollView = (ScrollView) fragmentContent.findViewById(R.id.dailyMissionsFragmentSV);
        completedTodayLL = (LinearLayout) fragmentContent.findViewById(R.id.dailyMissionsFragmentCompletedTodayLL);
        couponDescTV = (RobotoTextView) fragmentContent.findViewById(R.id.dailyMissionsFragmentCouponDescTV);
        commentDescTV = (RobotoTextView) fragmentContent.findViewById(R.id.dailyMissionsFragmentCommentDescTV);
        adClickDescTV = (RobotoTextView) fragmentContent.findViewById(R.id.dailyMissionsFragmentAdClickDescTV);
    }

    private void fillViews() {
        boolean isMissionsCompleted = SharedPrefHelper.getBoolFromShared(PageManager.getActivity(), "mission_completed");

        // When the flag is set, the three control methods are skipped, so mission texts are not
        // refreshed while the completed panel is showing.
        if (isMissionsCompleted) {
            fragmentContent.findViewById(R.id.dailyMissionsFragmentTitleLL).setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            completedTodayLL.setVisibility(View.VISIBLE);
        } else {
            controlMissionCoupon();
            controlMissionComment();
            controlMissionAdClick();
            fragmentContent.findViewById(R.id.dailyMissionsFragmentTitleLL).setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            completedTodayLL.setVisibility(View.GONE);
        }
    }

    private void controlMissionCoupon() {
        int couponCount =  MissionManager.getInstance(PageManager.getActivity()).getCouponCount();
        int randomCouponCount =  MissionManager.getInstance(PageManager.getActivity()).getRandomCouponCount();

        // The target is passed twice, first and third, around the current count; with 2 of 5
        // coupons done the arguments are 5, 2, 5.
        couponDescTV.setText(PageManager.getActivity().getResources().getString(R.string.mission_coupon_desc, randomCouponCount, couponCount, randomCouponCount));

        // >= also marks the mission done when the count passes the target. Nothing in this class
        // hides the label again once it is shown.
        if (couponCount >= randomCouponCount) {
            fragmentContent.findViewById(R.id.dailyMissionsFragmentCouponCompletedTV).setVisibility(View.VISIBLE);
        }
    }

    private void controlMissionComment() {
        int commentCount =  MissionManager.getInstance(PageManager.getActivity()).getCommentCount();
        int randomCommentCount =  MissionManager.getInstance(PageManager.getActivity()).getRandomCommentCount();

        commentDescTV.setText(PageManager.getActivity().getResources().getString(R.string.mission_comment_desc, randomCommentCount, commentCount, randomCommentCount));

        // Same rule as the coupon mission: reaching or passing the target shows the label.
        if (commentCount >= randomCommentCount) {
            fragmentContent.findViewById(R.id.dailyMissionsFragmentCommentCompletedTV).setVisibility(View.VISIBLE);
        }
    }

    private void controlMissionAdClick() {
        int adClickCount =  MissionManager.getInstance(PageManager.getActivity()).getAdClickCount();
        int randomAdClickCount =  MissionManager.getInstance(PageManager.getActivity()).getRandomAdClickCount();

        // Argument order matches the coupon description: target, current count, target.
        adClickDescTV.setText(PageManager.getActivity().getResources().getString(R.string.mission_ad_click_desc, randomAdClickCount, adClickCount, randomAdClickCount));

        // The completed label only ever becomes visible here, as with the other two missions.
        if (adClickCount >= randomAdClickCount) {
            fragmentContent.findViewById(R.id.dailyMissionsFragmentAdClickCompletedTV).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDrawerMode() {
        PageManager.getActivity().unLockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Goes back to the previous page in the history; returning true marks the back press as
        // handled.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.daily_missions_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.DailyMissionsFragmentTitle;
    }
}
