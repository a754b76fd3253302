/*
 * Shows a list of daily coupons with pull-to-refresh, topped by a header card for the best coupon
 * of the week when one is available. When isRequestNeeded() says so, creation starts the spinner
 * and fetches the week's best coupons. On success the list is stored in couponResponse and a
 * header is built. On success or failure, getDailyCoupons then sets up a new empty adapter,
 * attaches the header when best coupons exist, and hands the adapter to
 * BaseService.getDailyCoupons. Otherwise fillView reattaches the adapter kept from an earlier
 * load. The fields couponResponse, headerView and bestOfCV are shared by these paths, and every
 * add or remove of the header is guarded by the same non-empty check that decides whether
 * fillHeaderView built it.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baoyz.widget.PullRefreshLayout;
import com.mivonia.NumberUtil;
import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.bet.CouponResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.DailyCouponsAdapter;
import net.dorsabex.android.adapter.NewDailyCouponsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.retrofit.service.BestOfService;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RateUsDialog;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

public class DailyCouponsFragment extends BaseFragment {

    private PullRefreshLayout pullRefreshLayout;
    private RobotoTextView emptyTV;
    private ListView dailyCouponsLV;
    private DailyCouponsAdapter mAdapter;
    private NewDailyCouponsAdapter mNewAdapter;
    /**
     * Best coupons of the week from the last successful request; null until one succeeds, and a
     * failed request leaves the previous list in place.
     */
    private List<CouponResponse> couponResponse;
    /**
     * Inflated again by each fillHeaderView call that has coupons, so a refresh swaps in a new
     * header instead of reusing the old one.
     */
    private View headerView;
    /**
     * Card inside headerView; getDailyCoupons hides it when a new adapter is attached and
     * onDataReceived shows it again once the adapter has rows.
     */
    private CardView bestOfCV;

    public PullRefreshLayout getPullRefreshLayout() {
        return pullRefreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.DAILY_COUPONS);
        // pullRefreshLayout is assigned only in prepareView, so the steps below rely on that
        // having run during this super call.
        super.onCreateView(inflater, container, savedInstanceState);

        pullRefreshLayout.setRefreshStyle(3);
        // Runs on every view creation, so each time the page is rebuilt counts as a visit.
        showRateDialog();

        if(isRequestNeeded()) {
            // Queued on the view rather than called directly, so the spinner is switched on after
            // onCreateView has returned.
            pullRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullRefreshLayout.setRefreshing(true);
                }
            });
            getBestCouponsOfWeek();
        } else {
            // Reuses mNewAdapter and couponResponse from the fields; if mNewAdapter is null the
            // list gets no adapter and onDataReceived leaves the spinner untouched.
            fillView();
        }

        return fragmentContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Counts page visits; the rate dialog appears on the 12th and 32nd visit, counting stops at 33.
    public void showRateDialog() {
        int dailyCouponCount = SharedPrefHelper.getIntegerFromSharedDefValueOne(PageManager.getActivity(), "daily_coupon");

        // A stored value of 32 is written back as 33 and shows the dialog; after that this check
        // skips every later read-modify-write, so the counter stays at 33.
        if (dailyCouponCount != 33) {

            if (dailyCouponCount == 12 || dailyCouponCount == 32) {
                dailyCouponCount++;
                SharedPrefHelper.putIntegerToShared(PageManager.getActivity(), "daily_coupon", dailyCouponCount);
                RateUsDialog rateUsDialog = new RateUsDialog();
                rateUsDialog.show();
            } else {
                dailyCouponCount++;
                SharedPrefHelper.putIntegerToShared(PageManager.getActivity(), "daily_coupon", dailyCouponCount);
            }
        }
    }

    private void fillView() {
        if (couponResponse != null && !couponResponse.isEmpty()) {
            // The header goes in before setAdapter, the order ListView expects on older Android
            // versions.
            dailyCouponsLV.addHeaderView(headerView);
        }

        dailyCouponsLV.setAdapter(mNewAdapter);
        onDataReceived();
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
        pullRefreshLayout = (PullRefreshLayout) fragmentContent.findViewById(R.id.dailyCouponsPRL);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removes the header added on the previous load so getDailyCoupons can add the new
                // one without stacking two. Clearing the adapter empties the old rows while the
                // request runs.
                if (couponResponse != null && !couponResponse.isEmpty()) {
                    dailyCouponsLV.removeHeaderView(headerView);
                }
                dailyCouponsLV.setAdapter(null);
                getBestCouponsOfWeek();
            }
        });

        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.dailyCouponsEmptyTV);

        dailyCouponsLV = (ListView) fragmentContent.findViewById(R.id.dailyCouponsLV);

        dailyCouponsLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top edge of the first visible child, or 0 when the list has no children.
                // With the first row scrolled up by 20 px it is -20, which turns pull-to-refresh
                // off so a downward drag scrolls the list instead.
                int topRowVerticalPosition =
                        (dailyCouponsLV == null || dailyCouponsLV.getChildCount() == 0 ? 0 : dailyCouponsLV.getChildAt(0).getTop());
                pullRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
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
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.daily_coupons_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.drawerDailyCoupons;
    }

    @Override
    public void onDataReceived() {
        // When mNewAdapter is null, nothing changes, including the spinner. With no rows, emptyTV
        // becomes the list's empty view. With rows and best coupons, the card hidden by
        // getDailyCoupons is shown again.
        if (mNewAdapter != null) {
            final int count = mNewAdapter.getCount();
            if (count == 0) {
                dailyCouponsLV.setEmptyView(emptyTV);
            } else if (couponResponse != null && !couponResponse.isEmpty()) {
                bestOfCV.setVisibility(View.VISIBLE);
            }
            // posted like the setRefreshing(true) calls, so that it runs after them
            pullRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void getDailyCoupons() {
        // A pull gesture has already turned the spinner on, so it is only posted on for the other
        // callers.
        if (!pullRefreshLayout.isRefreshing()) {
            pullRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullRefreshLayout.setRefreshing(true);
                }
            });
        }

        List<CouponResponse> couponList = new ArrayList<>();

        // The adapter starts with an empty list; this method adds no rows itself and passes the
        // adapter to BaseService.getDailyCoupons.
        mNewAdapter = new NewDailyCouponsAdapter(PageManager.getActivity(), couponList, true);

        // Same guard as in fillView and onRefresh, so the header is attached only when
        // fillHeaderView inflated it from a non-empty list.
        if (couponResponse != null && !couponResponse.isEmpty()) {
            dailyCouponsLV.addHeaderView(headerView);
            bestOfCV.setVisibility(View.GONE);
        }

        dailyCouponsLV.setAdapter(mNewAdapter);

        BaseService.getDailyCoupons(mNewAdapter, 1);
    }

    private void getBestCouponsOfWeek() {
        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);

        // Both outcomes end in getDailyCoupons, so the daily list loads even when this request
        // fails. The spinner is then stopped only through onDataReceived.
        bestOfService.getBestCouponsOfWeek(new RetrofitCallback<List<CouponResponse>>() {
            @Override
            public void onSuccess(List<CouponResponse> couponResponses, Response response) {
                couponResponse = couponResponses;
                fillHeaderView();
                getDailyCoupons();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                getDailyCoupons();
            }
        });
    }

    /**
     * Expects couponResponse to be non-null, because isEmpty is called on it directly; an empty
     * list leaves headerView and bestOfCV as they were.
     */
    public void fillHeaderView() {
        if (!couponResponse.isEmpty()) {
            headerView = View.inflate(PageManager.getActivity(), R.layout.daily_coupons_best_of_row, null);
            bestOfCV = (CardView) headerView.findViewById(R.id.bestOfRowMainCV);
            RelativeLayout bestOfMainRL = (RelativeLayout) headerView.findViewById(R.id.bestOfRowMainRL);
            ImageView photoIV = (ImageView) headerView.findViewById(R.id.avatar);
            RobotoTextView nickNameTV = (RobotoTextView) headerView.findViewById(R.id.bestOfRowNickNameTV);
            RobotoTextView couponPointTV = (RobotoTextView) headerView.findViewById(R.id.bestOfRowCouponPointTV);

            // Only the first entry of the list is shown in the header.
            final CouponResponse bestCouponOfWeek = couponResponse.get(0);

            bestOfMainRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coupon id is passed under "couponId" for the SHOW_COUPON page that the
                    // click opens; the analytics event is sent after the page is opened.
                    Bundle bundle = new Bundle(1);
                    bundle.putLong("couponId", bestCouponOfWeek.getId());
                    PageManager.openFragment(PageManagerFragment.SHOW_COUPON, Animation.UNDEFINED, true, bundle);
                    EventsHelper.sendEventToAnalytics("WEEK_OF_COUPON", "DailyCouponBestOfRowClicked");
                }
            });

            String photoUrl = bestCouponOfWeek.getCreater().getPhotoUrl();

            // A blank URL leaves the avatar as defined in the layout.
            if (StringUtils.isNotBlank(photoUrl)) {
                // onlyScaleDown limits the 400x400 resize to images larger than that; the image is
                // then center-cropped and made round by CircleTransform.
                Picasso.with(PageManager.getActivity())
                        .load(photoUrl)
                        .resize(400, 400)
                        .onlyScaleDown()
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(photoIV);
            }

            nickNameTV.setText(bestCouponOfWeek.getCreater().getNickName());
            couponPointTV.setText(NumberUtil.format(bestCouponOfWeek.getCouponPoint()));
        }
    }
}
