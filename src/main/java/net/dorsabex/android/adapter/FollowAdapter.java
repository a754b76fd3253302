/*
 * Pages through one user's followings or followers, chosen by isFollowings, as rows with an
 * avatar, a nickname and a success bar. loadMoreData uses userId and currentPage to request the
 * next page from BaseService. The Users reply comes back through notifyAdapter(Users), which
 * advances currentPage and forwards the new users, the page number and the total page count to the
 * inherited notifyAdapter. Tapping a row opens that user's profile, using the id from getItemId.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivonia.UserDto;
import com.mivonia.Users;
import com.mivonia.model.ProfileResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class FollowAdapter extends EndlessAdapter<ProfileResponse> {
    private LayoutInflater mInflater;
    /**
     * Stays 0 until data exists. It is set to 1 when the constructor gets a non-empty list, so
     * paging resumes at page 2.
     */
    private int currentPage = 0;
    private boolean isFollowings;
    /**
     * The user whose follow lists are shown, not the users in the rows. It is passed unchanged to
     * every page request.
     */
    private long userId;


    public FollowAdapter(long userId, List<ProfileResponse> userList, Context context, boolean isFollowings) {
        super(context, userList, false);
        this.userId = userId;
        this.isFollowings = isFollowings;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (userList.size() > 0) {
            currentPage = 1;
        }
    }

    public void notifyAdapter(Users response) {
        currentPage++;
        notifyAdapter(response.getUsers(), currentPage, response.getPagingModel().getPageCount().intValue());
    }

    @Override
    protected void loadMoreData() {
        super.loadMoreData();
        // currentPage itself advances only when the response arrives
        int page = currentPage + 1;
        // Fixed per adapter, so every page this adapter requests comes from the same one of the
        // two lists.
        if (isFollowings) {
            BaseService.getUserFollowings(userId, this, page);
        } else {
            BaseService.getUserFollowers(userId, this, page);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the listed users' own ids, taken from adapterList. The row click handler
        // depends on this to open the right profile.
        return adapterList.get(position).getUserDto().getId();
    }

    @Override
    public View getRowView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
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

        ProfileResponse profileResponse = getItem(position);
        UserDto user = profileResponse.getUserDto();

        // Replaced on every bind. It captures position and looks the id up through getItemId only
        // when the row is tapped.
        viewHolder.mainRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle(1);
                bundle.putLong("userId", getItemId(position));
                PageManager.openFragment(PageManagerFragment.USER_PROFILE, Animation.UNDEFINED, true, bundle);
            }
        });

        // A blank URL clears the row's earlier photo. Otherwise it loads the photo at most
        // 400x400, center-cropped and made circular, as the other adapters do.
        if (StringUtils.isNotBlank(user.getPhotoUrl())) {
            Picasso.with(PageManager.getActivity()).load(user.getPhotoUrl()).resize(400, 400).onlyScaleDown().centerCrop().
                    transform(new CircleTransform()).into(viewHolder.photoIV);
        } else {
            Picasso.with(PageManager.getActivity()).cancelRequest(viewHolder.photoIV);
            viewHolder.photoIV.setImageDrawable(null);
        }

        viewHolder.nameTV.setText(user.getNickName());
        // The same percentage feeds the bar and the label: 75 sets progress 75 and the text "
        // %75", with the percent sign first.
        viewHolder.successPB.setProgress(profileResponse.getUserStaticResponse().getPercentOfSuccessCouponCount());
        viewHolder.successTV.setText(" %" + String.valueOf(profileResponse.getUserStaticResponse().getPercentOfSuccessCouponCount()));

        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout mainRL;
        ImageView photoIV;
        RobotoTextView nameTV;
        ProgressBar successPB;
        RobotoTextView successTV;
    }


}
