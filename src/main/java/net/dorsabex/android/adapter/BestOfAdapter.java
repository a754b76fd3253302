/*
 * Lists coupons by their creator: each best_of_row shows the creator's circular avatar, nickname
 * and the coupon's point total, formatted by NumberUtil. The three views are found once per
 * inflated row and cached in the private ViewHolder set as the row's tag. Later getView calls on a
 * recycled row only rebind data.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivonia.NumberUtil;
import com.mivonia.model.bet.CouponResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class BestOfAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CouponResponse> list;

    public BestOfAdapter(List<CouponResponse> list, Context context) {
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
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.best_of_row, null);
            viewHolder = new ViewHolder();
            viewHolder.photoIV = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.nickNameTV = (RobotoTextView) convertView.findViewById(R.id.bestOfRowNickNameTV);
            viewHolder.pointTV = (RobotoTextView) convertView.findViewById(R.id.bestOfRowPointTV);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CouponResponse couponResponse = getItem(position);
        // Photo and nickname are both read from getCreater() without a null check, so every coupon
        // here needs a creator.
        String photoUrl = couponResponse.getCreater().getPhotoUrl();
        // A null, empty or whitespace URL loads nothing and clears the row's earlier photo.
        // Otherwise the image is resized to at most 400x400 (onlyScaleDown never enlarges a
        // smaller one), center-cropped and clipped by CircleTransform.
        if (StringUtils.isNotBlank(photoUrl)) {
            Picasso.with(PageManager.getActivity()).load(photoUrl).resize(400, 400).onlyScaleDown().centerCrop().transform(new CircleTransform()).into(viewHolder.photoIV);
        } else {
            Picasso.with(PageManager.getActivity()).cancelRequest(viewHolder.photoIV);
            viewHolder.photoIV.setImageDrawable(null);
        }
        viewHolder.nickNameTV.setText(couponResponse.getCreater().getNickName());
        viewHolder.pointTV.setText(NumberUtil.format(couponResponse.getCouponPoint()));

        return convertView;
    }

    /**
     * Holds the three views that are rebound every time a row is shown.
     */
    private static class ViewHolder {
        ImageView photoIV;
        RobotoTextView nickNameTV;
        RobotoTextView pointTV;
    }

}
