/*
 * Lists recommended users in follow_list_row rows. Each row shows the user's avatar, nickname and
 * coupon success percentage, the percentage both as a progress bar and as text. Child views are
 * looked up once per inflated row and kept in a ViewHolder stored as the view tag. Each getView
 * call then rebinds them from the ProfileResponse at that position.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivonia.UserDto;
import com.mivonia.model.ProfileResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class UserRecommendAdapter extends BaseAdapter {
	private List<ProfileResponse> list;
	private LayoutInflater mInflater;

	public UserRecommendAdapter(List<ProfileResponse> list, Context context) {
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProfileResponse getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the wrapped UserDto, so each row's id is its user's id.
		return list.get(position).getUserDto().getId();
	}

	private static class ViewHolder {
		RobotoTextView nameTV, successTV;
		ImageView photoIV;
		RelativeLayout mainRL;
		ProgressBar successPB;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflation and lookups happen only for new rows; a recycled convertView brings its
			// holder back through getTag.
			convertView = mInflater.inflate(R.layout.follow_list_row, null);
			viewHolder = new ViewHolder();
			viewHolder.mainRL = (RelativeLayout) convertView.findViewById(R.id.followListRowMainRL);
			viewHolder.photoIV = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.nameTV = (RobotoTextView) convertView.findViewById(R.id.followListRowNameTV);
			viewHolder.successPB = (ProgressBar) convertView.findViewById(R.id.followSuccessPB);
			viewHolder.successTV = (RobotoTextView) convertView.findViewById(R.id.followListRowRateTV);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProfileResponse profileResponse = getItem(position);
		final UserDto user = profileResponse.getUserDto();

		String imageUrl = user.getPhotoUrl();
		if (StringUtils.isNotBlank(imageUrl)) {
			// The avatar is scaled down to at most 400 by 400, cropped from the centre and passed
			// through CircleTransform.
			Picasso.with(PageManager.getActivity()).load(imageUrl).resize(400, 400).onlyScaleDown().centerCrop().transform(new CircleTransform()).into(viewHolder.photoIV);
		} else {
			// With a blank URL the pending request is cancelled and the image cleared, so a
			// recycled row shows no earlier photo.
			Picasso.with(PageManager.getActivity()).cancelRequest(viewHolder.photoIV);
			viewHolder.photoIV.setImageDrawable(null);
		}
		viewHolder.nameTV.setText(user.getNickName());
		// The same percentage drives both the progress bar and the label; 75 sets progress 75 and
		// the text " %75".
		viewHolder.successPB.setProgress(profileResponse.getUserStaticResponse().getPercentOfSuccessCouponCount());
		viewHolder.successTV.setText(" %" + String.valueOf(profileResponse.getUserStaticResponse().getPercentOfSuccessCouponCount()));
		return convertView;
	}
}
