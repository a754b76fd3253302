/*
 * Fetches a user's coupon statistics for several periods and shows one card per period: one month,
 * three months, six months, the year and all time, in that order. onCreateView reads the user id
 * from the arguments. It then either requests the data or, when isRequestNeeded says otherwise,
 * redraws from the response cached in a field. Each fill method inflates the same row layout and
 * titles it. preparePerformanceRowView fills in the counts and rates, and the fill method then
 * appends the card to the container.
 */
package net.dorsabex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivonia.NumberUtil;
import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.UserStaticHistoryResponse;
import com.mivonia.model.UserStaticResponse;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class UserPerformanceFragment extends BaseFragment {
    private LayoutInflater mInflater;
    private LinearLayout performanceContainerLL;
    private long userId;
    private UserStaticHistoryResponse userStaticHistoryResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.USER_PERFORMANCE);
        super.onCreateView(inflater, container, savedInstanceState);
        setToggleBackButtonActive();

        // Requires a "userId" long argument; a missing key yields 0, and that id is what the
        // request sends.
        userId = getArguments().getLong("userId");
        // Taken from the activity's system service and reused to inflate every performance row.
        mInflater = (LayoutInflater) PageManager.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (isRequestNeeded()) {
            getUserPerformance();
        } else {
            fillView(userStaticHistoryResponse);
        }

        return fragmentContent;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void prepareView() {
        performanceContainerLL = (LinearLayout) fragmentContent.findViewById(R.id.userPerformanceFragmentContainerLL);
    }

    private void fillView(UserStaticHistoryResponse response) {
        // Clearing first keeps the cards from doubling when the view is filled again from the
        // cached response.
        performanceContainerLL.removeAllViews();

        // The call order fixes the on-screen order, shortest period first and all-time last.
        fillMonthPerformance(response.getMonth());

        fillQuarterYearPerformance(response.getQuarterYear());

        fillHalfYearPerformance(response.getHalfYear());

        fillYearPerformance(response.getYear());

        fillAllPerformance(response.getAll());
    }

    private void fillAllPerformance(UserStaticResponse response) {
        // Inflated with no parent; addView then attaches the card to the container.
        CardView performanceRowCV = (CardView) mInflater.inflate(R.layout.new_user_performance_row, null);
        preparePerformanceRowView(performanceRowCV, PageManager.getActivity().getResources().getString(R.string.performance_until_today), response);

        performanceContainerLL.addView(performanceRowCV);
    }

    private void fillYearPerformance(UserStaticResponse response) {
        CardView performanceRowCV = (CardView) mInflater.inflate(R.layout.new_user_performance_row, null);
        preparePerformanceRowView(performanceRowCV, PageManager.getActivity().getResources().getString(R.string.performance_yearly), response);

        performanceContainerLL.addView(performanceRowCV);
    }

    private void fillHalfYearPerformance(UserStaticResponse response) {
        CardView performanceRowCV = (CardView) mInflater.inflate(R.layout.new_user_performance_row, null);
        // The half-year card reuses the monthly title string formatted with 6, as the quarter and
        // month cards do with 3 and 1.
        String title = PageManager.getActivity().getResources().getString(R.string.performance_monthly, "6");
        preparePerformanceRowView(performanceRowCV, title, response);

        performanceContainerLL.addView(performanceRowCV);
    }

    private void fillQuarterYearPerformance(UserStaticResponse response) {
        CardView performanceRowCV = (CardView) mInflater.inflate(R.layout.new_user_performance_row, null);
        String title = PageManager.getActivity().getResources().getString(R.string.performance_monthly, "3");
        preparePerformanceRowView(performanceRowCV, title, response);

        performanceContainerLL.addView(performanceRowCV);
    }

    private void fillMonthPerformance(UserStaticResponse response) {
        CardView performanceRowCV = (CardView) mInflater.inflate(R.layout.new_user_performance_row, null);
        String title = PageManager.getActivity().getResources().getString(R.string.performance_monthly, "1");
        preparePerformanceRowView(performanceRowCV, title, response);

        performanceContainerLL.addView(performanceRowCV);
    }

    private void preparePerformanceRowView(CardView performanceRowCV, String title, UserStaticResponse response) {
        RobotoTextView titleTV = (RobotoTextView) performanceRowCV.findViewById(R.id.performanceRowTitleTV);
        titleTV.setText(title);

        RobotoTextView couponCountTV = (RobotoTextView) performanceRowCV.findViewById(R.id.performanceRowCouponCountTV);
        RobotoTextView wonCouponCountTV = (RobotoTextView) performanceRowCV.findViewById(R.id.performanceRowWonCouponCountTV);
        RobotoTextView failCouponCountTV = (RobotoTextView) performanceRowCV.findViewById(R.id.performanceRowFailCouponCountTV);

        RobotoTextView wonRateTV = (RobotoTextView) performanceRowCV.findViewById(R.id.performanceRowWonRateTV);
        RobotoTextView lostRateTV = (RobotoTextView) performanceRowCV.findViewById(R.id.performanceRowLostRateTV);

        long totalCouponCount = response.getTotalCouponCount();
        long successCouponCount = response.getSuccessCouponCount();
        // Failures are derived rather than read: 10 total coupons with 7 successful shows 3
        // failed.
        long failCouponCount = totalCouponCount - successCouponCount;

        couponCountTV.setText(String.valueOf(totalCouponCount));
        wonCouponCountTV.setText(String.valueOf(successCouponCount));
        failCouponCountTV.setText(String.valueOf(failCouponCount));

        // The rates are taken from the response and rounded with NumberUtil, not computed from the
        // counts above, so they are shown as the server reports them.
        wonRateTV.setText(String.valueOf(NumberUtil.round(response.getSuccessCouponRate())));
        lostRateTV.setText(String.valueOf(NumberUtil.round(response.getFailureCouponRate())));
    }

    @Override
    public void setDrawerMode() {
        // Locks the drawer menu for the whole time this page is shown.
        PageManager.getActivity().lockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.user_performance_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.UserPerformanceFragmentTitle;
    }

    @Override
    public void onDataReceived() {
    }

    private void getUserPerformance() {
        // Removing then adding leaves exactly one loading view even across repeated requests.
        removeLoadingView();
        addLoadingView();

        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.getUserPerformance(userId, new RetrofitCallback<UserStaticHistoryResponse>() {
            @Override
            public void onSuccess(UserStaticHistoryResponse performanceResponse, Response response) {
                // The response is cached before the cards are built, and the loading view is
                // removed only after all five are added.
                userStaticHistoryResponse = performanceResponse;
                fillView(userStaticHistoryResponse);
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper errorResponse) {
                // On failure only a toast is shown and the loading view removed; the container
                // keeps whatever it already held.
                printToastMessage(errorResponse.getErrorMessage());
                removeLoadingView();
            }
        });
    }
}
