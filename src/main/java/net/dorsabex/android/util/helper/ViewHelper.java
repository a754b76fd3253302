/*
 * Binds a coupon's data into a CouponViewHolder and plays a short hint animation on a view.
 * fillCoupon sets the creator strip, the status colors, the relative date and the click handlers,
 * then calls fillCouponMatch to rebuild one row per bet. The bet label and its color come from
 * BetHelper. Clicks open profile, comments or game fragments through PageManager, each with a
 * Bundle keyed as those helpers set it.
 */
package net.dorsabex.android.util.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivonia.NumberUtil;
import com.mivonia.model.bet.CouponResponse;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.fragment.DailyCouponsFragment;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.model.CommentType;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.CouponViewHolder;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class ViewHelper {

    /**
     * fromProfile hides the creator strip, since the profile page already shows the user.
     * teamClick chooses the click target: when false, the whole card opens comments; when true,
     * the card gets no listener and each row's team names open that game.
     */
    public static void fillCoupon(boolean fromProfile, final CouponViewHolder couponViewHolder, final CouponResponse couponResponse, boolean teamClick) {

        if (!fromProfile) {
            couponViewHolder.getUserAndPointRL().setVisibility(View.VISIBLE);
            String photoUrl = couponResponse.getCreater().getPhotoUrl();

            // A blank URL skips the Picasso request. Otherwise the image is scaled down only,
            // never up, to 400x400, center-cropped (which needs the resize), then cut to a circle.
            if (StringUtils.isNotBlank(photoUrl)) {
                Picasso.with(PageManager.getActivity())
                        .load(photoUrl)
                        .resize(400, 400)
                        .onlyScaleDown()
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(couponViewHolder.getPhotoIV());
            }

            couponViewHolder.getNickNameTV().setText(couponResponse.getCreater().getNickName());

            couponViewHolder.getUserRL().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfileFragment(couponResponse);
                }
            });
        } else {
            couponViewHolder.getUserAndPointRL().setVisibility(View.GONE);
        }

        // These defaults describe a coupon still waiting for results, and the block below
        // overrides them only when the status text equals "Calculated", ignoring case.
        couponViewHolder.getColorLine().setBackgroundColor(Color.parseColor("#FFF7D23E"));
        couponViewHolder.getInfoMsg().setTextColor(Color.parseColor("#434343"));
        couponViewHolder.getInfoMsg().setText(PageManager.getActivity().getResources().getString(R.string.waiting_coupon_msg));

        if (couponResponse.getStatus().toString().equalsIgnoreCase("Calculated")) {
            // Once calculated, isResult picks the pair: true sets line and text to successColor
            // with the success message, false to failedColor with the failure message.
            if (couponResponse.isResult()) {
                int successColor = Color.parseColor("#0F9D58");
                couponViewHolder.getColorLine().setBackgroundColor(successColor);
                couponViewHolder.getInfoMsg().setTextColor(successColor);
                couponViewHolder.getInfoMsg().setText(PageManager.getActivity().getResources().getString(R.string.success_coupon_msg));
            } else {
                int failedColor = Color.parseColor("#DB4437");
                couponViewHolder.getColorLine().setBackgroundColor(failedColor);
                couponViewHolder.getInfoMsg().setTextColor(failedColor);
                couponViewHolder.getInfoMsg().setText(PageManager.getActivity().getResources().getString(R.string.fail_coupon_msg));
            }
        }

        SimpleDateFormat format;
        Date date;

        try {
            // createdDate must match "dd-MM-yyyy, HH:mm" and is read in the device's default time
            // zone. On a ParseException the error is logged and the date text is left unchanged.
            format = new SimpleDateFormat("dd-MM-yyyy, HH:mm");
            date = format.parse(couponResponse.getCreatedDate());
            long epoch = date.getTime();
            // Shows the gap to now as relative text at a resolution of seconds or coarser, for
            // example a time three hours back becomes a phrase like "3 hours ago".
            couponViewHolder.getDateTV().setText(DateUtils.getRelativeTimeSpanString(epoch, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
        } catch (ParseException e) {
            IApplication.exceptionLog(e);
        }

        // The card listener is set only when teamClick is false, so that a tap on a team name does
        // not compete with a tap on the card.
        if (!teamClick) {
            couponViewHolder.getCardView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ignore clicks while the daily coupons list is refreshing
                    if (PageManager.getActiveFragment() instanceof DailyCouponsFragment) {

                        // The cast is guarded by the instanceof check just above; any other active
                        // fragment opens comments at once.
                        if (!((DailyCouponsFragment) PageManager.getActiveFragment()).getPullRefreshLayout().isRefreshing()) {
                            openCommentsFragment(couponResponse);
                        }
                    } else {
                        openCommentsFragment(couponResponse);
                    }
                }
            });
        }

        couponViewHolder.getCouponShareIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity receives the coupon's own URL to share.
                PageManager.getActivity().shareCoupon(couponResponse.getUrl());
            }
        });

        // Rows are rebuilt on every bind, so the match list always mirrors the current betHolders.
        fillCouponMatch(couponViewHolder.getMatchLL(), couponResponse, teamClick);

        // Both totals pass through NumberUtil.format before being placed into their format
        // strings.
        couponViewHolder.getTotalRateTV().setText(PageManager.getActivity().getResources().getString(R.string.rate_text, NumberUtil.format(couponResponse.getTotalRate())));
        couponViewHolder.getCouponPoint().setText(PageManager.getActivity().getResources().getString(R.string.user_profile_fragment_points_text, NumberUtil.format(couponResponse.getCouponPoint())));

    }

    /**
     * Puts the creator's id under "userId" in a one-entry Bundle and opens USER_PROFILE.
     */
    private static void openUserProfileFragment(CouponResponse couponResponse) {
        Bundle bundle = new Bundle(1);
        bundle.putLong("userId", couponResponse.getCreater().getId());

        PageManager.openFragment(PageManagerFragment.USER_PROFILE, Animation.UNDEFINED, true, bundle);
    }

    /**
     * The comment type is passed by enum name, so the receiver has to rebuild CommentType from the
     * string "COUPON".
     */
    private static void openCommentsFragment(CouponResponse couponResponse) {

        Bundle bundle = new Bundle(2);
        bundle.putString("commentType", CommentType.COUPON.name());
        bundle.putLong("couponId", couponResponse.getId());

        PageManager.openFragment(PageManagerFragment.COMMENTS, Animation.UNDEFINED, true, bundle);
    }

    /**
     * Inflates one new_coupon_match_row per bet holder and fills its MBS badge, code, status icon,
     * team names, bet label and rate. Inflating with a null parent drops the row root's layout
     * params, so addView gives the row matchLL's default params.
     */
    private static void fillCouponMatch(LinearLayout matchLL,
                                        final CouponResponse couponResponse,
                                        boolean teamClick) {

        LayoutInflater mInflater = (LayoutInflater) PageManager.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Clearing first stops a repeated bind from appending a second set of rows.
        matchLL.removeAllViews();

        for (int i = 0; i < couponResponse.getBetHolders().size(); i++) {

            RelativeLayout mainRL = (RelativeLayout) mInflater.inflate(R.layout.new_coupon_match_row, null);
            LinearLayout mbsLL = (LinearLayout) mainRL.findViewById(R.id.couponMatchRowMBSLL);
            RobotoTextView mbsTV = (RobotoTextView) mainRL.findViewById(R.id.couponMatchRowMBSTV);

            short mbs = couponResponse.getBetHolders().get(i).getGame().getMbs();

            mbsTV.setText(String.valueOf(mbs));

            // Only values 1 to 4 get a color. Any other mbs keeps the background from the freshly
            // inflated layout while still showing its number.
            if (mbs == 1) {
                mbsLL.setBackgroundResource(R.color.mbs_one);
            } else if (mbs == 2) {
                mbsLL.setBackgroundResource(R.color.mbs_two);
            } else if (mbs == 3) {
                mbsLL.setBackgroundResource(R.color.mbs_three);
            } else if (mbs == 4) {
                mbsLL.setBackgroundResource(R.color.mbs_four);
            }

            RobotoTextView matchCodeTV = (RobotoTextView) mainRL.findViewById(R.id.matchRowMatchCodeTV);
            RobotoTextView teamNamesTV = (RobotoTextView) mainRL.findViewById(R.id.matchRowTeamNamesTV);
            RobotoTextView betTV = (RobotoTextView) mainRL.findViewById(R.id.matchRowBetTV);
            RobotoTextView betRateTV = (RobotoTextView) mainRL.findViewById(R.id.matchRowBetRateTV);

            matchCodeTV.setText(String.valueOf(couponResponse.getBetHolders().get(i).getGame().getCode()));

            ImageView infoIV = (ImageView) mainRL.findViewById(R.id.matchRowInfoIV);

            // The result icon appears when the whole coupon is calculated or this single game has
            // status "Result". Otherwise infoIV keeps its inflated image.
            if (couponResponse.getStatus().toString().equalsIgnoreCase("Calculated")
                    || couponResponse.getBetHolders().get(i).getGame().getStatus().toString().equalsIgnoreCase("Result")) {

                if (couponResponse.getBetHolders().get(i).getBet().isResult()) {
                    infoIV.setImageResource(R.drawable.ic_succeed);
                } else {
                    infoIV.setImageResource(R.drawable.ic_failed);
                }
            }

            String homeTeamName = couponResponse.getBetHolders().get(i).getGame().getHomeTeam().getName();
            String awayTeamName = couponResponse.getBetHolders().get(i).getGame().getAwayTeam().getName();

            teamNamesTV.setText(homeTeamName + "\n" + awayTeamName);
            // The game id rides on the view's tag, so the listener reads it back from v instead of
            // capturing the loop index.
            teamNamesTV.setTag(couponResponse.getBetHolders().get(i).getGame().getId());

            if (teamClick) {
                teamNamesTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        // The tag is unboxed through a Long cast, which only works while getId
                        // yields a Long, or a long that autoboxes to one.
                        bundle.putLong("gameId", (Long) v.getTag());
                        PageManager.openFragment(PageManagerFragment.GAME, Animation.UNDEFINED, true, bundle);
                    }
                });
            }

            String betCode = couponResponse.getBetHolders().get(i).getBet().getType().getCode();
            String betValue = couponResponse.getBetHolders().get(i).getBet().getValue();

            // BetHelper sets both the "code - value" text and the background picked for the code.
            BetHelper.fillBetAndColor(betTV, betCode, betValue);

            betRateTV.setText(NumberUtil.format(couponResponse.getBetHolders().get(i).getBet().getRate()));

            matchLL.addView(mainRL);
        }
    }

    /**
     * Hides the view and raises it above its siblings, then runs two parts together. From 500 to
     * 1100 ms it drops from one view height above with a bounce. From 5000 to 6000 ms it fades
     * out, after which it becomes GONE. The height is read before the animation starts, so a view
     * not yet laid out reports 0 and does not move.
     */
    public static void applyHintAnimation(final View view) {

        view.setVisibility(View.INVISIBLE);
        view.bringToFront();

        int height = view.getHeight();

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
        translateAnimation.setDuration(600);
        translateAnimation.setStartOffset(500);
        // fillBefore keeps the view at the raised position during the 500 ms start offset instead
        // of showing it in place first.
        translateAnimation.setFillBefore(true);
        translateAnimation.setInterpolator(new BounceInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(5000);
        // fillAfter holds alpha at 0 after the fade so the view does not flash back before
        // onAnimationEnd sets it to GONE.
        alphaAnimation.setFillAfter(true);

        alphaAnimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }
        });

        // false lets each child keep its own timing and interpolator, so the bounce applies only
        // to the slide and not to the fade.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);
    }
}
