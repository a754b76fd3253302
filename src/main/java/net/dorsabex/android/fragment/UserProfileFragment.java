/*
 * Shows one user's profile, identified by the "userId" fragment argument, and lets the viewer
 * follow, unfollow or edit it. On view creation the profile is either requested from UserService
 * or redrawn from the cached profileResponse; fillView then writes it into the header views and
 * reveals mainLL. The follow and unfollow callbacks change the following flag and follower count
 * of that same cached object in place, so the button and counter update without a refetch. Taps on
 * the counters and the toolbar icon open other pages that receive the same userId. The toolbar
 * shadow is hidden while this page is shown and restored in onStop.
 */
package net.dorsabex.android.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mivonia.NumberUtil;
import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.ProfileResponse;
import com.squareup.picasso.Picasso;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mainLL;
    private ImageView photoIV;
    private RobotoTextView nickNameTV, pointTV, successCouponPercentTV, couponsTV, commentsTV, followTV, followerTV, followOrUnfollowTV;
    private ProgressBar pb;
    /**
     * Read from the arguments on every onCreateView and passed to every request and to every page
     * opened from here.
     */
    private long userId;

    /**
     * Last profile returned by the server, kept across view re-creation so the page can be redrawn
     * without a request; follow and unfollow modify it in place.
     */
    private ProfileResponse profileResponse;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hidden here and again in onResume, so returning to this page hides it again after onStop
        // made it visible.
        PageManager.getActivity().getToolbarShadow().setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering as the active fragment and setting the page index both happen before
        // super.onCreateView runs.
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.USER_PROFILE);
        super.onCreateView(inflater, container, savedInstanceState);

        // Bundle.getLong returns 0 when the key is absent, so callers must always put "userId", as
        // the open methods below do.
        userId = getArguments().getLong("userId");

        // When no request is needed the cached profile is redrawn; if that cache is still null,
        // fillView falls back to a request.
        if (isRequestNeeded()) {
            getUserProfile();
        } else {
            fillView(profileResponse);
        }
        return fragmentContent;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar icon opens the performance page for the same user id.
            case R.id.ab_icon:
                Bundle bundle = new Bundle(1);
                bundle.putLong("userId", userId);
                PageManager.openFragment(PageManagerFragment.USER_PERFORMANCE, Animation.UNDEFINED, true, bundle);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageManager.getActivity().getToolbarShadow().setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        PageManager.getActivity().getToolbarShadow().setVisibility(View.VISIBLE);
    }

    private void fillView(ProfileResponse response) {
        // A null response means nothing was loaded yet, so a request is made; its success callback
        // calls back here with the stored, non-null profile.
        if (response == null) {
            getUserProfile();
        } else {
            // The owner flag is pushed to the activity before the fields are filled.
            PageManager.getActivity().setOwner(response.isOwner());
            fillUserInfo(response);

            // mainLL becomes visible only after every field has been filled.
            onDataReceived();
        }
    }

    private void fillUserInfo(ProfileResponse profileResponse) {
        // The photo view is only made visible for a non-blank URL. Picasso targets 400x400 but
        // onlyScaleDown never enlarges a smaller image, then crops to the centre and cuts a
        // circle.
        if (StringUtils.isNotBlank(profileResponse.getUserDto().getPhotoUrl())) {
            Picasso
                    .with(PageManager.getActivity())
                    .load(profileResponse.getUserDto().getPhotoUrl())
                    .resize(400, 400)
                    .onlyScaleDown()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(photoIV);
            photoIV.setVisibility(View.VISIBLE);
        }
        // A blank nickname leaves whatever text the view already had.
        if (StringUtils.isNotBlank(profileResponse.getUserDto().getNickName())) {
            nickNameTV.setText(profileResponse.getUserDto().getNickName());
        }

        setFollowOrUnfollowText(profileResponse);

        float point = profileResponse.getPoint();
        pointTV.setText(NumberUtil.format(point));

        // The bar's progress climbs linearly from 0 to the success percentage in 500 ms; for 75 it
        // goes 0 to 75 in half a second.
        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", 0, profileResponse.getUserStaticResponse().getPercentOfSuccessCouponCount());
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();

        // The sign is prefixed, so 75 shows as "%75".
        successCouponPercentTV.setText("%" + profileResponse.getUserStaticResponse().getPercentOfSuccessCouponCount());

        String COUPON_TEXT = PageManager.getActivity().getResources().getString(R.string.user_profile_fragment_coupon_text);
        String COMMENT_TEXT = PageManager.getActivity().getResources().getString(R.string.user_profile_fragment_comment_text);
        // Count and label sit on two lines, e.g. 12 coupons gives "12", a line break, then the
        // label.
        couponsTV.setText(String.valueOf(profileResponse.getCouponCount()) + "\n" + COUPON_TEXT);
        commentsTV.setText(String.valueOf(profileResponse.getCommentCount()) + "\n" + COMMENT_TEXT);

        // true writes the following count into followTV, false writes the follower count into
        // followerTV.
        setFollowCount(profileResponse.getUserDto().getFollowingsCount(), true);
        setFollowCount(profileResponse.getUserDto().getFollowersCount(), false);
    }

    /**
     * isFollow chooses both the target view and its label; the number is shown as given.
     */
    private void setFollowCount(int count, boolean isFollow) {
        String FOLLOW_TEXT = PageManager.getActivity().getResources().getString(R.string.user_profile_fragment_follow_text);
        String FOLLOWER_TEXT = PageManager.getActivity().getResources().getString(R.string.user_profile_fragment_follower_text);

        if (isFollow) {
            followTV.setText(String.valueOf(count) + "\n" + FOLLOW_TEXT);
        } else {
            followerTV.setText(String.valueOf(count) + "\n" + FOLLOWER_TEXT);
        }
    }

    /**
     * Ownership wins over the following flag: an owner always sees the edit label, whatever
     * isAlreadyFollowing holds.
     */
    private void setFollowOrUnfollowText(ProfileResponse profileResponse) {
        if (profileResponse.isOwner()) {
            followOrUnfollowTV.setText(PageManager.getActivity().getResources().getString(R.string.ab_edit));
        } else if (profileResponse.isAlreadyFollowing()) {
            followOrUnfollowTV.setText(PageManager.getActivity().getResources().getString(R.string.ab_unFollow));
        } else {
            followOrUnfollowTV.setText(PageManager.getActivity().getResources().getString(R.string.ab_follow));
        }
    }

    @Override
    public void prepareView() {
        // Every view used by fillView and the click handling is looked up here, so this must run
        // before any profile is drawn.
        mainLL = (LinearLayout) fragmentContent.findViewById(R.id.profileFragmentMainLL);
        photoIV = (ImageView) fragmentContent.findViewById(R.id.userProfilePhotoIV);
        nickNameTV = (RobotoTextView) fragmentContent.findViewById(R.id.userProfileNickNameTV);
        pointTV = (RobotoTextView) fragmentContent.findViewById(R.id.userProfilePointsTV);
        successCouponPercentTV = (RobotoTextView) fragmentContent.findViewById(R.id.userProfileSuccessPercentTV);
        pb = (ProgressBar) fragmentContent.findViewById(R.id.userSuccessPB);

        couponsTV = (RobotoTextView) fragmentContent.findViewById(R.id.profileUserCouponsTV);
        // All five tappable views share this fragment as listener and are told apart by identity
        // in onClick.
        couponsTV.setOnClickListener(this);
        commentsTV = (RobotoTextView) fragmentContent.findViewById(R.id.profileUserCommentsTV);
        commentsTV.setOnClickListener(this);
        followTV = (RobotoTextView) fragmentContent.findViewById(R.id.profileUserFollowTV);
        followTV.setOnClickListener(this);
        followerTV = (RobotoTextView) fragmentContent.findViewById(R.id.profileUserFollowerTV);
        followerTV.setOnClickListener(this);
        followOrUnfollowTV = (RobotoTextView)fragmentContent.findViewById(R.id.userFollowUnfollowTV);
        followOrUnfollowTV.setOnClickListener(this);
    }

    @Override
    public void setDrawerMode() {
        PageManager.getActivity().unLockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back returns to the previous page in the page history and reports the press as handled.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.profile_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.UserProfileFragmentTitle;
    }

    @Override
    public void onDataReceived() {
        // Reveals the content container once data has been drawn.
        mainLL.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a loading view, then on success stores the profile before drawing it so later redraws
     * find it cached. On failure the error message is toasted and profileResponse keeps its
     * previous value; the loading view is removed on both paths.
     */
    private void getUserProfile() {
        addLoadingView();

        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.getUserProfile(userId, new RetrofitCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse t, Response response) {
                profileResponse = t;
                fillView(profileResponse);

                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());

                removeLoadingView();
            }
        });
    }

    /**
     * On success the local state is updated instead of refetching: following flag set, follower
     * count plus one, the follower counter animated and the button relabelled. On failure only the
     * dialog is dismissed and the error shown, so the button still offers follow.
     */
    private void follow() {
        PageManager.getActivity().showLoadingDialog();
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.userFollow(userId, new RetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Response response) {
                PageManager.getActivity().dismissLoadingDialog();
                // The confirmation message is formatted with the profile's nickname.
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.user_profile_fragment_follow_added_msg, profileResponse.getUserDto().getNickName()));

                profileResponse.setAlreadyFollowing(true);
                setNewFollowersCount(true);
                doFollowerCountAnimation();
                followOrUnfollowTV.setText(PageManager.getActivity().getResources().getString(R.string.ab_unFollow));
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActivity().dismissLoadingDialog();
                printToastMessage(error.getErrorMessage());
            }
        });
    }

    private void doFollowerCountAnimation() {
        // Shrinks the counter from 1.4x to normal size around its own centre in 500 ms; fillAfter
        // keeps the final 1.0 scale.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f,1.0f,1.4f,1.0f,
                android.view.animation.Animation.RELATIVE_TO_SELF,0.5f,android.view.animation.Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        followerTV.startAnimation(scaleAnimation);
    }

    /**
     * Mirror of follow: clears the flag, lowers the follower count by one and relabels the button,
     * without the scale animation.
     */
    private void unFollow() {
        PageManager.getActivity().showLoadingDialog();
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.userUnFollow(userId, new RetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Response response) {
                PageManager.getActivity().dismissLoadingDialog();
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.user_profile_fragment_follow_removed_msg, profileResponse.getUserDto().getNickName()));

                profileResponse.setAlreadyFollowing(false);
                setNewFollowersCount(false);
                followOrUnfollowTV.setText(PageManager.getActivity().getResources().getString(R.string.ab_follow));
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActivity().dismissLoadingDialog();
                printToastMessage(error.getErrorMessage());
            }
        });
    }

    /**
     * Adds or subtracts one on the cached profile and redraws followerTV; 10 followers become 11
     * on follow and back to 10 on unfollow, and a later redraw from cache shows the same number.
     */
    private void setNewFollowersCount(boolean increase) {
        int value = increase ? 1 : -1;
        int followersCount = profileResponse.getUserDto().getFollowersCount() + value;
        profileResponse.getUserDto().setFollowersCount(followersCount);
        setFollowCount(profileResponse.getUserDto().getFollowersCount(), false);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the fields bound in prepareView.
        if(v == followOrUnfollowTV) {
            // The owner is sent to the profile update page with no arguments; others toggle follow
            // state based on the cached flag.
            if (profileResponse.isOwner()) {
                PageManager.openFragment(PageManagerFragment.PROFILE_UPDATE, Animation.UNDEFINED, true, null);
            } else {
                if (profileResponse.isAlreadyFollowing()) {
                    unFollow();
                } else {
                    follow();
                }
            }
        } else if(v == couponsTV) {
            openCouponsFragment();
        } else if(v == commentsTV) {
            openUserCommentsFragment();
        } else if(v == followTV) {
            openFollowListFragment(true);
        } else if(v == followerTV) {
            openFollowListFragment(false);
        }
    }

    public void openUserCommentsFragment() {
        Bundle bundle = new Bundle(1);
        bundle.putLong("userId", userId);
        PageManager.openFragment(PageManagerFragment.USER_COMMENTS, Animation.UNDEFINED, true, bundle);
    }

    public void openCouponsFragment() {
        Bundle bundle = new Bundle(1);
        bundle.putLong("userId", userId);
        PageManager.openFragment(PageManagerFragment.COUPONS, Animation.UNDEFINED, true, bundle);
    }

    public void openFollowListFragment(boolean isFollow) {
        // Capacity 2 matches the two keys; isFollow is true when opened from followTV and false
        // from followerTV.
        Bundle bundle = new Bundle(2);
        bundle.putLong("userId", userId);
        bundle.putBoolean("isFollow", isFollow);
        PageManager.openFragment(PageManagerFragment.FOLLOW_LIST, Animation.UNDEFINED, true, bundle);
    }
}
