/*
 * Binds game comments to comment_row views in one of two modes, picked once by fromProfile: a list
 * under a game, or a list on a user's profile. Each row shows the author's avatar and nickname
 * (tapping the user area opens that user's profile), a relative time, an optional bet badge and an
 * optional text body. In profile mode the info block is hidden, a second time view is shown and
 * the game name becomes a link to the game page. getView only deals with row recycling and hands
 * all binding to fillGameComment.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivonia.model.comment.GameCommentDto;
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
import net.dorsabex.android.util.helper.BetHelper;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class CommentsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<GameCommentDto> comments;
    /**
     * Fixed for the adapter's life, so every row is bound in the same mode and a recycled row
     * never mixes the two layouts.
     */
    private boolean fromProfile;

    public CommentsAdapter(List<GameCommentDto> comments, Context context, boolean fromProfile) {
        this.comments = comments;
        this.fromProfile = fromProfile;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_row, null);
            viewHolder = new ViewHolder();
            viewHolder.infoRL = (RelativeLayout) convertView.findViewById(R.id.commentRowInfoRL);
            viewHolder.userInfoRL = (RelativeLayout) convertView.findViewById(R.id.commentRowUserInfoRL);
            viewHolder.photoIV = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.nameTV = (RobotoTextView) convertView.findViewById(R.id.commentRowUserNameTV);
            viewHolder.timeForProfileTV = (RobotoTextView) convertView.findViewById(R.id.commentRowForProfileTimeTV);
            viewHolder.timeTV = (RobotoTextView) convertView.findViewById(R.id.commentRowTimeTV);
            viewHolder.teamsNameTV = (RobotoTextView) convertView.findViewById(R.id.commentRowTeamNamesTV);
            viewHolder.betTV = (RobotoTextView) convertView.findViewById(R.id.commentRowBetTV);
            viewHolder.commentLL = (LinearLayout) convertView.findViewById(R.id.commentRowCommentLL);
            viewHolder.commentTV = (RobotoTextView) convertView.findViewById(R.id.commentRowCommentTV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        fillGameComment(position, viewHolder);
        return convertView;
    }

    private void fillGameComment(int position, ViewHolder viewHolder) {
        // getItem is declared to return Object, hence the cast. The local is final because both
        // click listeners capture it.
        final GameCommentDto gameCommentDto = (GameCommentDto) getItem(position);

        viewHolder.teamsNameTV.setText(gameCommentDto.getGameDocument().getGameName());
        viewHolder.timeForProfileTV.setVisibility(View.GONE);

        if (fromProfile) {
            viewHolder.infoRL.setVisibility(View.GONE);
            viewHolder.timeForProfileTV.setVisibility(View.VISIBLE);
            // Attached only in profile mode; since fromProfile never changes, game-mode rows never
            // get this listener. The GAME page receives the game's node id under the key gameId.
            viewHolder.teamsNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle(1);
                    bundle.putLong("gameId", gameCommentDto.getGameDocument().getGameNodeId());
                    PageManager.openFragment(PageManagerFragment.GAME, Animation.UNDEFINED, true, bundle);
                }
            });
        }

        String photoUrl = gameCommentDto.getUserDocument().getPhotoUrl();
        if (StringUtils.isNotBlank(photoUrl)) {
            Picasso.with(PageManager.getActivity()).load(photoUrl).resize(400, 400).onlyScaleDown().centerCrop().transform(new CircleTransform()).into(viewHolder.photoIV);
        } else {
            Picasso.with(PageManager.getActivity()).cancelRequest(viewHolder.photoIV);
            viewHolder.photoIV.setImageDrawable(null);
        }

        viewHolder.nameTV.setText(gameCommentDto.getUserDocument().getNickName());
        // Set on every bind, so a recycled row's old listener is replaced by one capturing this
        // row's comment. USER_PROFILE receives the author's node id under userId.
        viewHolder.userInfoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(1);
                bundle.putLong("userId", gameCommentDto.getUserDocument().getUserNodeId());
                PageManager.openFragment(PageManagerFragment.USER_PROFILE, Animation.UNDEFINED, true, bundle);
            }
        });

        try {
            // Formatting the create date and parsing it back drops the milliseconds: a comment
            // stamped 12:00:05.750 is measured from 12:00:05.000.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strCommentDate = sdf.format(gameCommentDto.getCreateDate());

            Date commentDate = sdf.parse(strCommentDate);
            long epoch = commentDate.getTime();

            // Resolution is one second; a comment 90 seconds old is shown in minutes, as one
            // minute ago. Both time views get the same text, so whichever the mode shows is
            // filled.
            viewHolder.timeTV.setText(DateUtils.getRelativeTimeSpanString(epoch, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
            viewHolder.timeForProfileTV.setText(DateUtils.getRelativeTimeSpanString(epoch, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
        } catch (ParseException e) {
            // Only a parse failure is caught here; the bet badge and comment body below are still
            // filled.
            IApplication.exceptionLog(e);
        }

        // Reset before the check because rows are recycled. INVISIBLE, unlike GONE, keeps the
        // badge's space reserved when a comment has no bet.
        viewHolder.betTV.setVisibility(View.INVISIBLE);
        // Both the bet type and its value must be present; fillBetAndColor receives the type's
        // code and the value's label.
        if (gameCommentDto.getBetType() != null && gameCommentDto.getBetTypeValue() != null) {
            String betCode = gameCommentDto.getBetType().getCode();
            String betValue = gameCommentDto.getBetTypeValue().getLabel();
            BetHelper.fillBetAndColor(viewHolder.betTV, betCode, betValue);
            viewHolder.betTV.setVisibility(View.VISIBLE);
        }

        // Same reset for the text body, but with GONE, so content that is null, empty or
        // whitespace-only takes no space.
        viewHolder.commentLL.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(gameCommentDto.getContent())) {
            viewHolder.commentTV.setText(gameCommentDto.getContent());
            viewHolder.commentLL.setVisibility(View.VISIBLE);
        }
    }

    private static class ViewHolder {
        RelativeLayout infoRL;
        RelativeLayout userInfoRL;
        ImageView photoIV;
        RobotoTextView nameTV;
        RobotoTextView timeForProfileTV;
        RobotoTextView timeTV;
        RobotoTextView teamsNameTV;
        RobotoTextView betTV;
        LinearLayout commentLL;
        RobotoTextView commentTV;
    }

}
