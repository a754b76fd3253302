/*
 * Shows one coupon, fetched by the id passed under "couponId", in a list backed by
 * BestCouponsAdapter. onCreateView reads the id. It calls CouponService.showCoupon when
 * isRequestNeeded says a load is required; otherwise it refills the list from the coupon already
 * held. The result is kept in a list because the adapter takes a list.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.bet.CouponResponse;

import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.BestCouponsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.CouponService;

import retrofit.client.Response;

public class ShowCouponFragment extends BaseFragment
{
    private ListView showCouponLV;

    private long couponId;

    /**
     * Holds the fetched coupon as a field, so a view recreated without a new request can be
     * refilled from it.
     */
    private List<CouponResponse> couponResponse = new ArrayList<>(1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.SHOW_COUPON);

        super.onCreateView(inflater, container, savedInstanceState);
        setToggleBackButtonActive();

        // The arguments must be non-null; getLong returns 0 if the key is missing.
        couponId = getArguments().getLong("couponId");

        if (isRequestNeeded())
        {
            showCoupon();
        }
        else
        {
            fillView(couponResponse);
        }

        return fragmentContent;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void prepareView()
    {
        showCouponLV = (ListView) fragmentContent.findViewById(R.id.showFragmentLV);
    }

    @Override
    public void onDataReceived()
    {

    }

    /**
     * A new adapter is built on each call, so the ListView shows the list as it is at that moment.
     */
    private void fillView(List<CouponResponse> couponResponse)
    {
        final BestCouponsAdapter adapter = new BestCouponsAdapter(couponResponse, PageManager.getActivity());
        showCouponLV.setAdapter(adapter);
    }

    @Override
    public void setDrawerMode()
    {
        PageManager.getActivity().lockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive()
    {
        return true;
    }

    @Override
    public boolean onBackPressed()
    {
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.show_coupon_fragment;
    }

    @Override
    public int getPageTitleForABS()
    {
        return R.string.ShowCouponFragmentTitle;
    }

    private void showCoupon()
    {
        // The loading view is shown before the request, and both callbacks remove it.
        addLoadingView();

        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.showCoupon(couponId, new RetrofitCallback<CouponResponse>()
        {
            @Override
            public void onSuccess(CouponResponse result, Response response)
            {
                // The result is appended to the field list, then the adapter is rebuilt from that
                // list.
                couponResponse.add(result);

                fillView(couponResponse);
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error)
            {
                // On failure the list stays as it was, and the error message is shown as a toast.
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }
}
