/*
 * Pages through daily coupons or followed users' coupons and shows two coupon cards side by side
 * in each list row. Paging state lives in currentPage together with the superclass's adapterList,
 * size and hasMoreData. loadMoreData asks BaseService for the page after currentPage and passes
 * this adapter along. notifyAdapter advances the counter and hands the new coupons and the page
 * count to the superclass. Each bound row takes coupons 2n and 2n+1, and fills a card, or hides it
 * when that coupon does not exist. Tapping a card opens its comments unless the active fragment is
 * refreshing.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonia.NumberUtil;
import com.mivonia.model.bet.CouponResponse;
import com.mivonia.model.bet.UserCouponsResponse;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.fragment.DailyCouponsFragment;
import net.dorsabex.android.fragment.FollowingsCouponsFragment;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.model.CommentType;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class NewDailyCouponsAdapter extends EndlessAdapter<CouponResponse> {

    private List<CouponResponse> couponList;
    private LayoutInflater mInflater;
    private boolean isDailyCoupons;
    /**
     * This is the last page loaded. It starts at 1 when the adapter is built with coupons and at 0
     * when built empty.
     */
    private int currentPage = 0;

    public NewDailyCouponsAdapter(Context context, List<CouponResponse> couponList, boolean isDailyCoupons) {
        super(context, couponList, false, 2);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.couponList = couponList;
        this.isDailyCoupons = isDailyCoupons;
        if(couponList.size()>0) {
            currentPage = 1;
        }
    }

    /**
     * The size becomes the number of loaded coupons, plus one extra slot while hasMoreData is set.
     * For example, 10 coupons with more to come give a size of 11.
     */
    public void refreshSize() {
        size = adapterList.size() ;
        if (hasMoreData) {
            size++;
        }
    }

    /**
     * The counter moves forward only when a page arrives, not when it is requested. Starting from
     * 1, a loaded page makes it 2, and that number goes to the superclass with the server's page
     * count.
     */
    public void notifyAdapter(UserCouponsResponse response) {
        currentPage++;
        super.notifyAdapter(response.getCouponResponseList(), currentPage, response.getPagingModel().getPageCount());
    }

    /**
     * This requests currentPage + 1 without changing currentPage. It requests page 2 after the
     * first page is shown, or page 1 if the adapter started empty. The isDailyCoupons flag picks
     * the daily or the followings endpoint.
     */
    @Override
    protected void loadMoreData() {
        super.loadMoreData();

        int nextPageNumber = currentPage+1;
        if(isDailyCoupons) {
            BaseService.getDailyCoupons(this, nextPageNumber);
        } else {
            BaseService.getFollowingsCoupons(this, nextPageNumber);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is looked up in couponList by the given position.
        return couponList.get(position).getId();
    }

    @Override
    protected View getRowView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.new_daily_coupon_row, null);
            viewHolder.row1 = (CardView) convertView.findViewById(R.id.dailyCouponsFirstRow);
            viewHolder.row2 = (CardView) convertView.findViewById(R.id.dailyCouponsSecondRow);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        CouponResponse firstRowModel = null;
        CouponResponse secondRowModel = null;

        // Each list row shows two coupons side by side
        int firstItemPosition = position*2;
        // Row position 3 takes coupons 6 and 7. With only 7 coupons loaded, the second one is out
        // of range and stays null, so its card is hidden.
        int secondItemPosition = (position*2)+1;

        if (firstItemPosition < adapterList.size()) {
            firstRowModel = getItem(firstItemPosition);
        }

        if (secondItemPosition < adapterList.size()) {
            secondRowModel = getItem(secondItemPosition);
        }

        prepareRowData(viewHolder, firstRowModel, secondRowModel);

        return convertView;
    }

    /**
     * The method reads exactly two arguments, index 0 for the left card and index 1 for the right
     * one. A null argument hides that card.
     */
    private void prepareRowData(ViewHolder viewHolder, CouponResponse... couponResponse) {
        CouponResponse firstRowModel = couponResponse[0];
        if(firstRowModel != null) {
            fillRowView(viewHolder.row1, firstRowModel);
        } else {
            fillEmptyRowItem(viewHolder.row1);
        }

        CouponResponse secondRowModel = couponResponse[1];
        if(secondRowModel != null) {
            fillRowView(viewHolder.row2, secondRowModel);
        } else {
            fillEmptyRowItem(viewHolder.row2);
        }
    }

    private void fillRowView(CardView row, final CouponResponse couponResponse) {
        row.setVisibility(View.VISIBLE);

        View dailyCouponContainerInfoColor = row.findViewById(R.id.dailyCouponContainerInfoColor);
        RobotoTextView dailyCouponContainerDateTV = (RobotoTextView) row.findViewById(R.id.dailyCouponContainerDateTV);
        ImageView dailyCouponContainerAvatar = (ImageView) row.findViewById(R.id.dailyCouponContainerAvatar);
        RobotoTextView dailyCouponContainerNickNameTV = (RobotoTextView) row.findViewById(R.id.dailyCouponContainerNickNameTV);
        RobotoTextView dailyCouponContainerMatchCountTV = (RobotoTextView) row.findViewById(R.id.dailyCouponContainerMatchCountTV);
        RobotoTextView dailyCouponContainerRateTV = (RobotoTextView) row.findViewById(R.id.dailyCouponContainerRateTV);

        // The default stripe colour is set on every bind, so a recycled card does not keep the
        // result colour of an earlier coupon.
        dailyCouponContainerInfoColor.setBackgroundColor(Color.parseColor("#FFF7D23E"));

        // Only coupons whose status text is "Calculated", in any letter case, get a success or
        // failure colour. All other coupons keep the default.
        if(couponResponse.getStatus().toString().equalsIgnoreCase("Calculated")) {
            if(couponResponse.isResult()) {
                int successColor = Color.parseColor("#0F9D58");
                dailyCouponContainerInfoColor.setBackgroundColor(successColor);
            } else {
                int failedColor = Color.parseColor("#D50F25");
                dailyCouponContainerInfoColor.setBackgroundColor(failedColor);
            }
        }

        // The created date must match "dd-MM-yyyy, HH:mm". It is shown as a span relative to now,
        // with seconds as the smallest unit. On a parse error the exception is logged and the date
        // text is not set.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm");
            Date date = dateFormat.parse(couponResponse.getCreatedDate());
            long millis = date.getTime();
            dailyCouponContainerDateTV.setText(DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
        } catch (ParseException e) {
            IApplication.exceptionLog(e);
        }

        String photoUrl = couponResponse.getCreater().getPhotoUrl();
        // A blank photo URL clears the card's earlier photo. Otherwise the image is scaled down to
        // at most 400 by 400, center cropped and made circular.
        if(StringUtils.isNotBlank(photoUrl)) {
            Picasso.with(PageManager.getActivity()).load(photoUrl).resize(400, 400).onlyScaleDown().centerCrop().transform(new CircleTransform()).into(dailyCouponContainerAvatar);
        } else {
            Picasso.with(PageManager.getActivity()).cancelRequest(dailyCouponContainerAvatar);
            dailyCouponContainerAvatar.setImageDrawable(null);
        }

        dailyCouponContainerNickNameTV.setText(couponResponse.getCreater().getNickName());

        int gameCount = couponResponse.getGameCount();
        dailyCouponContainerMatchCountTV.setText(PageManager.getActivity().getResources().getString(R.string.couponRL_count_text, gameCount));

        dailyCouponContainerRateTV.setText(PageManager.getActivity().getResources().getString(R.string.rate_text, NumberUtil.format(couponResponse.getTotalRate())));

        // Taps are ignored while the active fragment's pull-to-refresh is running. Any active
        // fragment that is not a DailyCouponsFragment is cast to FollowingsCouponsFragment, so the
        // adapter must only be shown under one of these two.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PageManager.getActiveFragment() instanceof DailyCouponsFragment) {
                    if (!((DailyCouponsFragment) PageManager.getActiveFragment()).getPullRefreshLayout().isRefreshing()) {
                        openCommentsFragment(couponResponse);
                    }
                } else {
                    if (!((FollowingsCouponsFragment) PageManager.getActiveFragment()).getPullRefreshLayout().isRefreshing()) {
                        openCommentsFragment(couponResponse);
                    }
                }
            }
        });
    }

    /**
     * This logs an analytics event, then opens the comments screen with a bundle that holds the
     * COUPON comment type and the coupon's id.
     */
    private static void openCommentsFragment(CouponResponse couponResponse) {
        EventsHelper.sendEventToAnalytics("DAILY_COUPONS_DETAIL", "Coupon_Clicked");
        Bundle bundle = new Bundle(2);
        bundle.putString("commentType", CommentType.COUPON.name());
        bundle.putLong("couponId", couponResponse.getId());
        PageManager.openFragment(PageManagerFragment.COMMENTS, Animation.UNDEFINED, true, bundle);
    }

    /**
     * INVISIBLE rather than GONE keeps the empty card's space, so a lone coupon on the last row
     * keeps its width and position.
     */
    private void fillEmptyRowItem(CardView row) {
        row.setVisibility(View.INVISIBLE);
    }

    /**
     * Holds the two cards of a row. Their child views are looked up on each bind in fillRowView.
     */
    private static class ViewHolder {
        CardView row1;
        CardView row2;
    }
}
