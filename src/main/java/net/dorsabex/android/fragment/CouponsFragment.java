/*
 * Shows one user's coupons in a list backed by UserCouponsAdapter. On a fresh load, getCoupons
 * attaches an adapter over an empty list and hands that same adapter to BaseService.getCoupons.
 * When no request is needed, fillView reattaches the adapter kept from the earlier load. The empty
 * text is attached only in onDataReceived, so before that runs an empty list shows no placeholder.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivonia.model.bet.CouponResponse;

import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.UserCouponsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.widget.RobotoTextView;

public class CouponsFragment
        extends BaseFragment {
    private RobotoTextView emptyTV;
    private ListView couponsLV;
    /**
     * Kept across view recreations so fillView can reattach it without reloading.
     */
    private UserCouponsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.COUPONS);

        super.onCreateView(inflater, container, savedInstanceState);

        if (isRequestNeeded()) {
            getCoupons();
        } else {
            // Reuses the adapter built by the earlier getCoupons call.
            fillView();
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

    private void fillView() {

        couponsLV.setAdapter(mAdapter);

        // Called directly here because no request will trigger it on this path.
        onDataReceived();
    }

    @Override
    public void prepareView() {
        couponsLV = (ListView) fragmentContent.findViewById(R.id.couponsLV);
        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.couponEmptyTV);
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
        return R.layout.coupons_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.CouponsFragmentTitle;
    }

    @Override
    public void onDataReceived() {
        couponsLV.setEmptyView(emptyTV);
    }

    /**
     * The adapter starts on an empty list and is attached before the request. The same instance is
     * passed to BaseService.getCoupons together with the user id and 1.
     */
    private void getCoupons() {
        // Bundle.getLong gives 0 when "userId" is missing.
        long userId = getArguments().getLong("userId");
        List<CouponResponse> couponList = new ArrayList<>();
        mAdapter = new UserCouponsAdapter(PageManager.getActivity(), couponList, userId);
        couponsLV.setAdapter(mAdapter);
        addLoadingView();
        BaseService.getCoupons(userId, mAdapter, 1);
    }
}
