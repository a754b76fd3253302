/*
 * Pages through daily coupons in an EndlessAdapter, drawing each coupon with the same coupon_row
 * card and ViewHelper.fillCoupon call as BestCouponsAdapter. currentPage holds the last page
 * received. loadMoreData asks BaseService for the next page, and the reply arrives through
 * notifyAdapter(UserCouponsResponse). That method advances the counter and forwards the new
 * coupons, the page number and the server's page count to the inherited notifyAdapter. refreshSize
 * lets callers resync the inherited size field with the loaded list.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivonia.model.bet.CouponResponse;
import com.mivonia.model.bet.UserCouponsResponse;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.util.helper.ViewHelper;
import net.dorsabex.android.widget.CouponViewHolder;
import net.dorsabex.android.widget.RobotoTextView;

public class DailyCouponsAdapter extends EndlessAdapter<CouponResponse> {
    private LayoutInflater mInflater;
    /**
     * 0 means nothing has been loaded yet. The constructor sets 1 when the caller already supplies
     * the first page, so the first request is for page 2.
     */
    private int currentPage = 0;
    /**
     * The constructor's list, also passed to super; getItemId reads coupon ids from it by
     * position.
     */
    private List<CouponResponse> couponList;

    public DailyCouponsAdapter(Context context, List<CouponResponse> couponList) {
        super(context, couponList, false);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.couponList = couponList;

        if (couponList.size() > 0) {
            currentPage = 1;
        }
    }

    /**
     * size becomes the loaded item count, plus one position while hasMoreData is true. For
     * example, 20 coupons with more pending give 21, and 20 once no more are pending.
     */
    public void refreshSize() {
        size = adapterList.size();
        if (hasMoreData) {
            size++;
        }
    }

    public void notifyAdapter(UserCouponsResponse response) {
        currentPage++;
        // Walk-through: with page 1 shown, loadMoreData asks for page 2, and this call moves
        // currentPage from 1 to 2 before forwarding it. The counter stays in step only if each
        // request gets exactly one response here.
        notifyAdapter(response.getCouponResponseList(), currentPage, response.getPagingModel().getPageCount().intValue());
    }

    @Override
    protected void loadMoreData() {
        super.loadMoreData();
        // currentPage itself advances only when the response arrives
        BaseService.getDailyCoupons(this, currentPage + 1);
    }

    @Override
    public long getItemId(int position) {
        // Uses couponList rather than adapterList to find the coupon's id at this position.
        return couponList.get(position).getId();
    }

    @Override
    protected View getRowView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder couponViewHolder;
        if (convertView == null) {
            couponViewHolder = new CouponViewHolder();
            convertView = mInflater.inflate(R.layout.coupon_row, null);

            couponViewHolder.setCardView((CardView) convertView.findViewById(R.id.couponRowCV));
            couponViewHolder.setColorLine(convertView.findViewById(R.id.couponRowInfoColor));
            couponViewHolder.setInfoMsg((RobotoTextView) convertView.findViewById(R.id.couponRowInfoTV));
            couponViewHolder.setDateTV((RobotoTextView) convertView.findViewById(R.id.couponRowDateTV));
            couponViewHolder.setCouponShareIV((ImageView) convertView.findViewById(R.id.couponRowShareIV));
            couponViewHolder.setUserAndPointRL((RelativeLayout) convertView.findViewById(R.id.couponRowUserAndPointRL));
            couponViewHolder.setUserRL((RelativeLayout) convertView.findViewById(R.id.couponRowUserRL));
            couponViewHolder.setPhotoIV((ImageView) convertView.findViewById(R.id.avatar));
            couponViewHolder.setNickNameTV((RobotoTextView) convertView.findViewById(R.id.couponRowNickNameTV));
            couponViewHolder.setMatchLL((LinearLayout) convertView.findViewById(R.id.couponRowMatchLL));
            couponViewHolder.setTotalRateTV((RobotoTextView) convertView.findViewById(R.id.couponRowRateTV));
            couponViewHolder.setCouponPoint((RobotoTextView) convertView.findViewById(R.id.couponRowPointTV));
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }

        final CouponResponse couponResponse = getItem(position);

        // The final flag is false here, where BestCouponsAdapter passes true; otherwise rows are
        // bound the same way.
        ViewHelper.fillCoupon(false, couponViewHolder, couponResponse, false);

        return convertView;
    }


}
