/*
 * Shows a ranked list of coupons for one of three periods (today, the week via the "program" tab,
 * or the month) and lets a logged-in user open one. Tapping a period tab sets one of three
 * selection flags and starts a request for that period. The request's callback fills the list only
 * while its own flag is still set, so a late reply for a tab the user has left is dropped. The
 * last accepted list and the flags stay in fields, so a recreated view can be refilled and its tab
 * re-highlighted without a new request. A one-time tooltip is hidden for good once tapped.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.bet.CouponResponse;
import com.mivonia.model.statics.BestOfStaticsResponses;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.BestOfAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.BestOfService;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

/**
 * Listens both for taps on the tabs and the tooltip and for taps on list rows.
 */
public class BestOfFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private RobotoTextView bestOfTodayTV;
    private RobotoTextView bestOfProgramTV;
    private RobotoTextView bestOfMonthTV;
    private LinearLayout tooltipLL;
    private ListView bestOfLV;
    private RobotoTextView emptyTV;
    /**
     * Built again for each non-empty list; onItemClick reads coupon ids from it.
     */
    private BestOfAdapter adapter;

    /**
     * Exactly one of these is true after any tab click. They outlive the views, so they restore
     * the highlight and tell each network callback whether its tab is still the current one.
     */
    private boolean isTodaySelected;
    private boolean isProgramSelected;
    private boolean isMonthSelected;

    /**
     * Holds the last statistics response from any getBestOf* call.
     */
    private BestOfStaticsResponses bestOfResponse;
    /**
     * Last coupon list accepted for the selected tab; onCreateView shows it again when no new
     * request is needed.
     */
    private List<CouponResponse> couponResponse;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar shadow stays hidden while this page is shown and is restored in onStop.
        PageManager.getActivity().getToolbarShadow().setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is registered and indexed before the base call builds the content.
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.BEST_OF);
        // fragmentContent and the tab views set up in prepareView are used just below, so they
        // must exist once this call returns.
        super.onCreateView(inflater, container, savedInstanceState);

        // On a fresh load, clicking the Today tab runs the same path as a user tap: flags,
        // highlight and request.
        if (isRequestNeeded()) {
            bestOfTodayTV.performClick();
        } else {
            // Reuses the cached list, so no request is made when returning to this page.
            fillView(couponResponse);
        }

        return fragmentContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageManager.getActivity().getToolbarShadow().setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        PageManager.getActivity().getToolbarShadow().setVisibility(View.VISIBLE);
    }

    private void fillView(List<CouponResponse> couponResponse) {
        // An empty list removes any old adapter and shows the empty text instead of stale rows.
        if (couponResponse.isEmpty()) {
            bestOfLV.setAdapter(null);
            bestOfLV.setEmptyView(emptyTV);
        } else {
            adapter = new BestOfAdapter(couponResponse, PageManager.getActivity());
            bestOfLV.setAdapter(adapter);
            bestOfLV.setOnItemClickListener(this);

            // Newly built tab views lose their selected state, so the highlight is restored from
            // the flags.
            setBestOfTVSelected();
        }
    }

    /**
     * Only sets highlights and never clears them; onClick clears the other tabs itself.
     */
    private void setBestOfTVSelected() {
        if (isTodaySelected) {
            bestOfTodayTV.setSelected(true);
        }

        if (isProgramSelected) {
            bestOfProgramTV.setSelected(true);
        }

        if (isMonthSelected) {
            bestOfMonthTV.setSelected(true);
        }
    }

    @Override
    public void prepareView() {
        bestOfTodayTV = (RobotoTextView) fragmentContent.findViewById(R.id.bestOfTodayTV);
        bestOfTodayTV.setOnClickListener(this);

        bestOfProgramTV = (RobotoTextView) fragmentContent.findViewById(R.id.bestOfProgramTV);
        bestOfProgramTV.setOnClickListener(this);

        bestOfMonthTV = (RobotoTextView) fragmentContent.findViewById(R.id.bestOfMonthTV);
        bestOfMonthTV.setOnClickListener(this);

        tooltipLL = (LinearLayout) fragmentContent.findViewById(R.id.bestOfTooltip);
        bestOfLV = (ListView) fragmentContent.findViewById(R.id.bestOfLV);
        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.bestOfEmptyTV);

        // The tooltip shows only while nothing is stored under this key and the user is logged in;
        // tapping it stores a value, so it does not appear again.
        String tooltip = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "best_of_tooltip");
        if (StringUtils.isBlank(tooltip) && LoginManager.isUserLogin(PageManager.getActivity())) {
            tooltipLL.setVisibility(View.VISIBLE);
            tooltipLL.setOnClickListener(this);
        }
    }

    @Override
    public void setDrawerMode() {
        // This page keeps the drawer menu usable, while the password page locks it.
        PageManager.getActivity().unLockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back goes to the previous page in the history, and returning true marks the press as
        // handled.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.best_of_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.BestOfFragmentTitle;
    }

    @Override
    public void onDataReceived() {

    }

    @Override
    public void onClick(View v) {
        // A tap on the tab that is already selected does nothing, so it never sends a duplicate
        // request. Otherwise the tab's highlight and flag are set, the other two are cleared, and
        // its request starts.
        if (v == bestOfTodayTV) {
            if (!bestOfTodayTV.isSelected()) {
                bestOfTodayTV.setSelected(true);
                bestOfProgramTV.setSelected(false);
                bestOfMonthTV.setSelected(false);

                isTodaySelected = true;
                isProgramSelected = false;
                isMonthSelected = false;

                getBestCouponsOfToday();
            }
        } else if (v == bestOfProgramTV) {
            if (!bestOfProgramTV.isSelected()) {
                bestOfTodayTV.setSelected(false);
                bestOfProgramTV.setSelected(true);
                bestOfMonthTV.setSelected(false);

                isTodaySelected = false;
                isProgramSelected = true;
                isMonthSelected = false;

                // The "program" tab loads the week's coupons.
                getBestCouponsOfWeek();
            }
        } else if (v == bestOfMonthTV) {
            if (!bestOfMonthTV.isSelected()) {
                bestOfTodayTV.setSelected(false);
                bestOfProgramTV.setSelected(false);
                bestOfMonthTV.setSelected(true);

                isTodaySelected = false;
                isProgramSelected = false;
                isMonthSelected = true;

                getBestCouponsOfMonth();
            }
        } else if (v == tooltipLL) {
            // The key is also stored as its own value; any non-blank value keeps the tooltip
            // hidden.
            String bestOfTooltip = "best_of_tooltip";
            SharedPrefHelper.putStringToShared(PageManager.getActivity(), bestOfTooltip, bestOfTooltip);
            tooltipLL.setVisibility(View.GONE);
        }
    }

    /**
     * These getBestOf* requests store their reply in bestOfResponse and do not check the selection
     * flags.
     */
    private void getBestOfToday() {
        addLoadingView();

        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);
        bestOfService.getBestOfToday(new RetrofitCallback<BestOfStaticsResponses>() {
            @Override
            public void onSuccess(BestOfStaticsResponses bestOfStaticsResponses, Response response) {
                bestOfResponse = bestOfStaticsResponses;
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }

    private void getBestOfProgram() {
        // Clears any loading view left by a request that is still running before adding a new one.
        // A stale callback returns early and never removes the view, so this is the call that
        // does.
        removeLoadingView();
        addLoadingView();

        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);
        bestOfService.getBestOfProgram(new RetrofitCallback<BestOfStaticsResponses>() {
            @Override
            public void onSuccess(BestOfStaticsResponses bestOfStaticsResponses, Response response) {
                bestOfResponse = bestOfStaticsResponses;
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }

    private void getBestOfMonth() {
        removeLoadingView();
        addLoadingView();

        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);
        bestOfService.getBestOfMonth(new RetrofitCallback<BestOfStaticsResponses>() {
            @Override
            public void onSuccess(BestOfStaticsResponses bestOfStaticsResponses, Response response) {
                bestOfResponse = bestOfStaticsResponses;
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }

    private void getBestOfLegent() {
        removeLoadingView();
        addLoadingView();

        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);
        bestOfService.getBestOfLegent(new RetrofitCallback<BestOfStaticsResponses>() {
            @Override
            public void onSuccess(BestOfStaticsResponses bestOfStaticsResponses, Response response) {
                bestOfResponse = bestOfStaticsResponses;
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }

    private void getBestCouponsOfToday() {
        removeLoadingView();
        addLoadingView();

        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);
        bestOfService.getBestCouponsOfToday(new RetrofitCallback<List<CouponResponse>>() {
            @Override
            public void onSuccess(List<CouponResponse> couponResponses, Response response) {
                // Stale-reply guard. If the user tapped Today and then Month before Today's reply
                // came back, isTodaySelected is false and this reply is dropped. The list, cache
                // and loading view are left to the Month request.
                if (!isTodaySelected) {
                    return;
                }
                // Caches the list so onCreateView can show it again later.
                couponResponse = couponResponses;
                fillView(couponResponse);
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                // A failure for a tab that has been left shows no toast.
                if (!isTodaySelected) {
                    return;
                }
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }

    /**
     * Same flow as the Today request, guarded by isProgramSelected.
     */
    private void getBestCouponsOfWeek() {
        removeLoadingView();
        addLoadingView();

        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);
        bestOfService.getBestCouponsOfWeek(new RetrofitCallback<List<CouponResponse>>() {
            @Override
            public void onSuccess(List<CouponResponse> couponResponses, Response response) {
                if (!isProgramSelected) {
                    return;
                }
                couponResponse = couponResponses;
                fillView(couponResponse);
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                if (!isProgramSelected) {
                    return;
                }
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }

    /**
     * Same flow as the Today request, guarded by isMonthSelected.
     */
    private void getBestCouponsOfMonth() {
        removeLoadingView();
        addLoadingView();

        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);
        bestOfService.getBestCouponsOfMonth(new RetrofitCallback<List<CouponResponse>>() {
            @Override
            public void onSuccess(List<CouponResponse> couponResponses, Response response) {
                if (!isMonthSelected) {
                    return;
                }
                couponResponse = couponResponses;
                fillView(couponResponse);
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                if (!isMonthSelected) {
                    return;
                }
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening a coupon needs a login; guests get the login dialog instead.
        if (LoginManager.isUserLogin(PageManager.getActivity())) {
            Bundle bundle = new Bundle(1);
            // Rows come only from a non-empty list, so adapter is set by then; its item id is
            // passed to the coupon page as "couponId".
            bundle.putLong("couponId", adapter.getItemId(position));

            PageManager.openFragment(PageManagerFragment.SHOW_COUPON, Animation.UNDEFINED, true, bundle);
        } else {
            showLoginRequiredDialog();
        }
    }
}
