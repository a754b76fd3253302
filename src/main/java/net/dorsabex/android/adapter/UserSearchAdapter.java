/*
 * Lists users found by search in the follow_list_row layout, which is reused here with its success
 * section hidden. Each bound row shows the user's avatar and nickname. Tapping the row's main
 * layout opens the USER_PROFILE fragment for that user. Child views are looked up only when a row
 * is inflated and are then reused through a ViewHolder kept in the view tag.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivonia.UserDto;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class UserSearchAdapter extends BaseAdapter {
	private List<UserDto> list;
	private LayoutInflater mInflater;

	public UserSearchAdapter(List<UserDto> list, Context context) {
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserDto getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the user's id, which the click handler reads back through getItemId.
		return list.get(position).getId();
	}

	private static class ViewHolder {
		RobotoTextView nameTV;
		ImageView photoIV;
		RelativeLayout mainRL;
		LinearLayout successLL;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.follow_list_row, null);
			viewHolder = new ViewHolder();
			viewHolder.mainRL = (RelativeLayout) convertView.findViewById(R.id.followListRowMainRL);
			viewHolder.photoIV = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.nameTV = (RobotoTextView) convertView.findViewById(R.id.followListRowNameTV);
			viewHolder.successLL = (LinearLayout) convertView.findViewById(R.id.followListRowSuccessLL);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind because this adapter never fills the success section.
		viewHolder.successLL.setVisibility(View.GONE);
		final UserDto user = getItem(position);
		
		// The listener captures this bind's position and is replaced on each bind, so a recycled
		// row opens the profile of the user it now shows.
		viewHolder.mainRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle(1);
				// The profile screen receives the user's id under the userId key.
				bundle.putLong("userId", getItemId(position));
				PageManager.openFragment(PageManagerFragment.USER_PROFILE, Animation.UNDEFINED, true, bundle);
			}
		});
		String imageUrl = user.getPhotoUrl();
		if (StringUtils.isNotBlank(imageUrl)) {
			Picasso.with(PageManager.getActivity()).load(imageUrl).resize(400, 400).onlyScaleDown().centerCrop().transform(new CircleTransform()).into(viewHolder.photoIV);
		} else {
			// Cancelling the pending load before clearing stops an earlier request from setting an
			// old photo on this recycled view.
			Picasso.with(PageManager.getActivity()).cancelRequest(viewHolder.photoIV);
			viewHolder.photoIV.setImageDrawable(null);
		}
		viewHolder.nameTV.setText(user.getNickName());
		return convertView;
	}
}
