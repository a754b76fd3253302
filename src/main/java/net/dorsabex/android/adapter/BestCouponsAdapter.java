/*
 * Shows a list of coupons with one coupon_row card per coupon. When a row is first inflated, its
 * child views are looked up once and cached in a CouponViewHolder, which is stored as the view's
 * tag. Recycled rows fetch that holder back, so every getView call ends in the same
 * ViewHelper.fillCoupon binding. The list is kept by reference, so count, items and ids always
 * come from the caller's list as it stands when the view asks.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivonia.model.bet.CouponResponse;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.util.helper.ViewHelper;
import net.dorsabex.android.widget.CouponViewHolder;
import net.dorsabex.android.widget.RobotoTextView;

public class BestCouponsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Assigned as given, never copied. getCount, getItem and getItemId all index straight into it.
     */
    private List<CouponResponse> list;

    public BestCouponsAdapter(List<CouponResponse> list, Context context) {
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CouponResponse getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the coupons' own ids, so every CouponResponse must return a usable getId().
        return list.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder couponViewHolder;
        // Only a freshly inflated row does the findViewById lookups. The else branch trusts that
        // any recycled view was built here and carries a CouponViewHolder tag.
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

        CouponResponse couponResponse = getItem(position);
        // Runs for fresh and recycled rows alike, so the holder is rebound to this position's
        // coupon each time. The flags are false and true here, where DailyCouponsAdapter passes
        // false and false.
        ViewHelper.fillCoupon(false, couponViewHolder, couponResponse, true);

        return convertView;
    }

}
