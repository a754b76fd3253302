/*
 * Shows coupons in a pull-to-refresh list, loaded through BaseService into a
 * NewDailyCouponsAdapter. Every load, whether from onCreateView or from a pull, builds a new empty
 * adapter, attaches it and hands it to BaseService. onDataReceived then shows the empty view when
 * the adapter holds no coupons and stops the refresh spinner. Refresh-state changes are posted to
 * the PullRefreshLayout rather than made directly. A scroll listener keeps pull-to-refresh enabled
 * only while the list is scrolled to its very top.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baoyz.widget.PullRefreshLayout;
import com.mivonia.model.bet.CouponResponse;

import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.NewDailyCouponsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.widget.RobotoTextView;

public class FollowingsCouponsFragment extends BaseFragment {

    private ListView followingsCouponsLV;

    private RobotoTextView emptyTV;

    private NewDailyCouponsAdapter adapter;

    private PullRefreshLayout pullRefreshLayout;

    /**
     * Declared but not read or written in this class.
     */
    private List<CouponResponse> couponResponse;

    public PullRefreshLayout getPullRefreshLayout() {
        return pullRefreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.FOLLOWINGS_COUPONS);
        super.onCreateView(inflater, container, savedInstanceState);

        pullRefreshLayout.setRefreshStyle(3);

        if (isRequestNeeded()) {
            // The spinner is switched on through post, like the other refresh-state changes in
            // this class.
            pullRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullRefreshLayout.setRefreshing(true);
                }
            });
            getFollowingsCoupons();
        } else {
            // Reattaches the adapter from an earlier load without a new request.
            fillView();
        }

        return fragmentContent;
    }

    private void fillView() {
        followingsCouponsLV.setAdapter(adapter);
        onDataReceived();
    }

    @Override
    public void prepareView() {
        pullRefreshLayout = (PullRefreshLayout) fragmentContent.findViewById(R.id.followingsCouponsPRL);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old adapter is detached first so earlier coupons are not shown while the new
                // load starts.
                followingsCouponsLV.setAdapter(null);
                getFollowingsCoupons();
            }
        });

        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.followingsCouponsEmptyTV);

        followingsCouponsLV = (ListView) fragmentContent.findViewById(R.id.followingsCouponsLV);

        followingsCouponsLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top of the first child counts as 0 when there are no rows. Example: a first
                // row scrolled 10 pixels up has top -10, so pulling is disabled; at
                // firstVisibleItem 0 with top 0 it is enabled.
                int topRowVerticalPosition =
                        (followingsCouponsLV == null || followingsCouponsLV.getChildCount() == 0) ?
                                0 : followingsCouponsLV.getChildAt(0).getTop();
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
        return R.layout.followings_coupons_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.drawerFollowingsCoupons;
    }

    @Override
    public void onDataReceived() {
        // Does nothing before any load has created an adapter.
        if (adapter != null) {
            int count = adapter.getCount();
            // The empty view is attached only when the adapter holds no coupons at this point.
            if (count == 0) {
                followingsCouponsLV.setEmptyView(emptyTV);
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

    private void getFollowingsCoupons() {

        // A user pull already has the spinner running, so it is posted only when refreshing is
        // off.
        if (pullRefreshLayout.isRefreshing() == false) {
            pullRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullRefreshLayout.setRefreshing(true);
                }
            });
        }

        List<CouponResponse> couponList = new ArrayList<>();
        // A new list and adapter are made on every load, so coupons from an earlier load are not
        // kept in the adapter.
        adapter = new NewDailyCouponsAdapter(PageManager.getActivity(), couponList, false);
        followingsCouponsLV.setAdapter(adapter);

        BaseService.getFollowingsCoupons(adapter,1);
    }
}
