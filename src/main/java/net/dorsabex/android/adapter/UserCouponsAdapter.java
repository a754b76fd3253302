/*
 * Shows a user's coupons two per row in a paged list built on EndlessAdapter. getRowView maps a
 * row position to two list indexes, and prepareRowData fills or hides each of the row's two cards.
 * fillRowView colours a status line, shows the creation time relative to now, the creator's avatar
 * and nickname, the game count and total rate, and makes the card open that coupon's comments.
 * Paging state lives in currentPage: loadMoreData asks BaseService.getCoupons for the next page,
 * and the reply goes to notifyAdapter, which advances currentPage before passing the new coupons
 * and the page count to the superclass.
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
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.model.CommentType;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class UserCouponsAdapter extends EndlessAdapter<CouponResponse> {
	private LayoutInflater				mInflater;
	/**
	 * Last page loaded, 0 while none is held. Starting at 1 for a non-empty initial list makes the
	 * first loadMoreData request page 2.
	 */
	private int 						currentPage = 0;
	private long userId;

	public UserCouponsAdapter(Context context, List<CouponResponse> list, long userId) {
		super(context, list, false, 2);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.userId = userId;
		if(list.size()>0)
			currentPage=1;
	}

	/**
	 * Recomputes the inherited size from adapterList, adding one slot while hasMoreData is set;
	 * for example, 9 coupons with more to load give 10.
	 */
	public void refreshSize(){
		size = adapterList.size();
		if (hasMoreData)
			size++;
	}

	public void notifyAdapter(UserCouponsResponse response){
		// Incremented before the superclass call so the number of the page just received is passed
		// on; after the reply to a page 2 request, 1 becomes 2.
		currentPage++;
		super.notifyAdapter(response.getCouponResponseList(), currentPage, response.getPagingModel().getPageCount());
	}

	@Override
	protected void loadMoreData() {
		super.loadMoreData();
		// Requests currentPage+1 and passes this adapter as the target for the reply.
		BaseService.getCoupons(userId, this, currentPage+1);
	}

	private static class ViewHolder{
		CardView row1, row2;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	protected View getRowView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.new_daily_coupon_row, null);
			vh.row1 = (CardView) convertView.findViewById(R.id.dailyCouponsFirstRow);
			vh.row2 = (CardView) convertView.findViewById(R.id.dailyCouponsSecondRow);

			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		// each row shows two coupons side by side
		CouponResponse item1 = null, item2 = null;
		// Row 3 shows coupons 6 and 7; with 7 coupons the second index fails the bound check and
		// item2 stays null.
		if (position * 2 < adapterList.size())
			item1 = getItem(position * 2);
		if (position * 2 + 1 < adapterList.size())
			item2 = getItem(position * 2 + 1);
		prepareRowData(vh, item1, item2);

		return convertView;
	}

	/**
	 * params[0] fills row1 and params[1] fills row2; a null entry hides that card.
	 */
	private void prepareRowData(final ViewHolder vh, CouponResponse... params){
		CouponResponse couponResponse = params[0];
		if (couponResponse != null)
			fillRowView(vh.row1, couponResponse);
		else
			fillEmptyRowItem(vh.row1);
		couponResponse = params[1];
		if (couponResponse != null)
			fillRowView(vh.row2, couponResponse);
		else
			fillEmptyRowItem(vh.row2);
	}

	private void fillRowView(CardView row, final CouponResponse couponResponse) {
		row.setVisibility(View.VISIBLE);
		final View line = row.findViewById(R.id.dailyCouponContainerInfoColor);
		final RobotoTextView dateTV = (RobotoTextView) row.findViewById(R.id.dailyCouponContainerDateTV);
		final ImageView avatar = (ImageView) row.findViewById(R.id.dailyCouponContainerAvatar);
		final RobotoTextView nickNameTV = (RobotoTextView) row.findViewById(R.id.dailyCouponContainerNickNameTV);
		final RobotoTextView matchCountTV = (RobotoTextView) row.findViewById(R.id.dailyCouponContainerMatchCountTV);
		final RobotoTextView rateTV = (RobotoTextView) row.findViewById(R.id.dailyCouponContainerRateTV);

		// Yellow is the default line colour for any status other than Calculated. It is set on
		// every bind, so a recycled card does not keep the previous coupon's colour.
		line.setBackgroundColor(Color.parseColor("#FFF7D23E"));
		// The status is compared by its string form, ignoring case. A calculated coupon's line
		// turns green when isResult is true and red otherwise.
		if (couponResponse.getStatus().toString().equalsIgnoreCase("Calculated")) {
			if (couponResponse.isResult()) {
				int color = Color.parseColor("#0F9D58");
				line.setBackgroundColor(color);
			} else {
				int color = Color.parseColor("#D50F25");
				line.setBackgroundColor(color);
			}
		}
		try {
			// createdDate is parsed with this pattern in the device's default locale and time
			// zone. On a ParseException the error is logged and dateTV is not updated.
			SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy, HH:mm");
			Date date = dt.parse(couponResponse.getCreatedDate());
			long milliseconds = date.getTime();
			dateTV.setText(DateUtils.getRelativeTimeSpanString(milliseconds, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
		} catch (ParseException e) {
			IApplication.exceptionLog(e);
		}
		String imageUrl = couponResponse.getCreater().getPhotoUrl();
		if (StringUtils.isNotBlank(imageUrl)) {
			// The avatar is scaled down to at most 400 by 400, cropped from the centre and passed
			// through CircleTransform.
			Picasso.with(PageManager.getActivity()).load(imageUrl).resize(400, 400).onlyScaleDown().centerCrop().transform(new CircleTransform()).into(avatar);
		} else {
			Picasso.with(PageManager.getActivity()).cancelRequest(avatar);
			avatar.setImageDrawable(null);
		}
		nickNameTV.setText(couponResponse.getCreater().getNickName());
		int gameCount = couponResponse.getGameCount();
		matchCountTV.setText(PageManager.getActivity().getResources().getString(R.string.couponRL_count_text,gameCount));
		rateTV.setText(PageManager.getActivity().getResources().getString(R.string.rate_text,NumberUtil.format(couponResponse.getTotalRate())));
		// The listener is replaced on each bind, so a recycled card opens the coupon it now shows.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCommentsFragment(couponResponse);
			}
		});
	}

	private static void openCommentsFragment(CouponResponse couponResponse) {
		EventsHelper.sendEventToAnalytics("USER_COUPONS_DETAIL", "Coupon_Clicked");
		Bundle params = new Bundle(2);
		params.putString("commentType", CommentType.COUPON.name());
		params.putLong("couponId", couponResponse.getId());
		// The comments screen receives the comment type name and the coupon id in the bundle.
		PageManager.openFragment(PageManagerFragment.COMMENTS, Animation.UNDEFINED, true, params);
	}

	private void fillEmptyRowItem(CardView row){
		// INVISIBLE, unlike GONE, keeps the empty card's space in the layout.
		row.setVisibility(View.INVISIBLE);
	}
}
