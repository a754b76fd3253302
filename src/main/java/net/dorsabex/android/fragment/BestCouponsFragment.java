/*
 * Lists the best coupons from BestOfService in a ListView. onCreateView registers the fragment and
 * its page with PageManager before BaseFragment.onCreateView inflates the layout and runs
 * prepareView. It then either fetches the coupons behind the loading overlay or, when
 * isRequestNeeded is false, redraws the list kept in couponResponse from an earlier fetch.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.bet.CouponResponse;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.BestCouponsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.BestOfService;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class BestCouponsFragment extends BaseFragment {

    private ListView bestCouponsLV;
    private RobotoTextView emptyTV;
    /**
     * Last successful result, kept across view recreation so the list can be redrawn without a new
     * request.
     */
    private List<CouponResponse> couponResponse;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set before super.onCreateView, because the base class reads the page index for the
        // options menu and for analytics.
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.BEST_COUPONS);

        super.onCreateView(inflater, container, savedInstanceState);

        if (isRequestNeeded()) {
            getBestOfCoupons();
        } else {
            fillView(couponResponse);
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

        bestCouponsLV = (ListView) fragmentContent.findViewById(R.id.bestCouponsLV);
        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.bestCouponsEmptyTV);

    }

    /**
     * An empty result only attaches emptyTV as the ListView's empty view; any other result gets a
     * newly built adapter.
     */
    private void fillView(List<CouponResponse> response) {

        if (response.isEmpty()) {
            bestCouponsLV.setEmptyView(emptyTV);
        } else {
            BestCouponsAdapter adapter = new BestCouponsAdapter(response, PageManager.getActivity());
            bestCouponsLV.setAdapter(adapter);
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

        // Back returns to the previous page in PageManager history and reports the press as
        // handled.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.best_coupons_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.drawerBestCoupons;
    }

    @Override
    public void onDataReceived() {
    }

    /**
     * The overlay goes up before the request, and both success and failure remove it, which also
     * cancels the base-class timeout.
     */
    private void getBestOfCoupons() {
        addLoadingView();

        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);

        bestOfService.getBestOfCoupons(new RetrofitCallback<List<CouponResponse>>() {

            @Override
            public void onSuccess(List<CouponResponse> t, Response response) {
                // Saved before drawing so a later view recreation can reuse it.
                couponResponse = t;
                fillView(couponResponse);
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }
}
