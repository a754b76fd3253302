/*
 * Shows a list of comments in one of three modes chosen by the "commentType" argument: a user's
 * comments, a game's comments, or a coupon's comments under a card showing that coupon.
 * onCreateView picks the mode, sets the title, and then either starts a request or redraws from
 * the stored commentsResponse. Every successful request stores its result and calls fillView,
 * which builds the list, the empty text and the add button. Coupon mode chains two calls:
 * showCoupon loads the coupon, then getCouponComments loads its comments, so the card data exists
 * before fillView needs it. New game comments go from the floating button through a login and
 * nickname check, then a dialog, then addGameComment, whose reply redraws the list.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.bet.CouponResponse;
import com.mivonia.model.comment.CommentsDto;
import com.mivonia.request.GameCommentRequest;
import com.melnykov.fab.FloatingActionButton;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.CommentsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.CommentService;
import net.dorsabex.android.retrofit.service.CouponService;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.helper.ViewHelper;
import net.dorsabex.android.widget.CouponViewHolder;
import net.dorsabex.android.widget.CustomAddCommentDialog;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

public class CommentsFragment
        extends BaseFragment {
    /**
     * Text shown when there are no comments. It is set per mode in onCreateView, and only when a
     * request is made.
     */
    private String emptyMsg;
    private ListView gameCommentsLV;
    private RobotoTextView emptyTV;
    private FloatingActionButton addCommentFAB;
    private LinearLayout headerLL;
    /**
     * Coupon card built by fillHeaderView. Each call inflates a new one and replaces this
     * reference, and fillView adds the latest one either above the list or into headerLL.
     */
    private View headerView;
    private CouponResponse couponResponse;
    /**
     * Last comment list received. It is kept so onCreateView can redraw without a new request when
     * isRequestNeeded returns false.
     */
    private CommentsDto commentsResponse;
    private ScrollView sv;
    private RobotoTextView headerEmptyTV;
    private String commentType;
    /**
     * Stays false unless the arguments carry the key. When true, fillView hides the add button in
     * every case.
     */
    private boolean canNotPlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.COMMENTS);

        super.onCreateView(inflater, container, savedInstanceState);

        // commentType must be present, because a switch on a null String throws
        // NullPointerException. A value other than USER, GAME or COUPON matches no case, so no
        // title is set and nothing loads.
        commentType = getArguments().getString("commentType");

        if (getArguments().containsKey("canNotPlay")) {
            canNotPlay = getArguments().getBoolean("canNotPlay");
        }
        setABTitle(commentType);

        if (isRequestNeeded()) {
            switch (commentType) {
                case "USER":
                    emptyMsg = PageManager.getActivity().getResources().getString(R.string.comments_fragment_user_no_comment_warning);
                    getUserComments();
                    break;
                case "GAME":
                    emptyMsg = PageManager.getActivity().getResources().getString(R.string.comments_fragment_game_no_comment_warning);
                    getGameComments();
                    break;
                case "COUPON":
                    emptyMsg = PageManager.getActivity().getResources().getString(R.string.comments_fragment_coupon_no_comment_warning);
                    showCoupon();
                    break;
            }
        } else {
            // Reuses the stored reply; the mode's request is not repeated.
            fillView(commentsResponse);
        }

        return fragmentContent;
    }

    /**
     * USER and GAME share one title, and COUPON has its own.
     */
    private void setABTitle(String commentType) {
        // Set AB Title
        switch (commentType) {
            case "USER":
                PageManager.getActivity().getSupportActionBar().setTitle(PageManager.getActivity().getResources().getString(R.string.ab_comment));
                break;
            case "GAME":
                PageManager.getActivity().getSupportActionBar().setTitle(PageManager.getActivity().getResources().getString(R.string.ab_comment));
                break;
            case "COUPON":
                PageManager.getActivity().getSupportActionBar().setTitle(PageManager.getActivity().getResources().getString(R.string.comments_fragment_coupon_comment_title));
                break;
        }
    }

    /**
     * Builds the coupon card from couponResponse, so it must run only after showCoupon has stored
     * that response.
     */
    private void fillHeaderView() {
        CouponViewHolder couponViewHolder = new CouponViewHolder();
        // Inflated with the list as parent for layout but not attached, so it can later be added
        // either as a list header or into headerLL. The layout params set below are the list's own
        // type, so ListView can host the view as a header.
        headerView = LayoutInflater.from(PageManager.getActivity()).inflate(R.layout.coupon_row, gameCommentsLV, false);
        headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        couponViewHolder.setCardView((CardView) headerView.findViewById(R.id.couponRowCV));
        couponViewHolder.setColorLine(headerView.findViewById(R.id.couponRowInfoColor));
        couponViewHolder.setInfoMsg((RobotoTextView) headerView.findViewById(R.id.couponRowInfoTV));
        couponViewHolder.setDateTV((RobotoTextView) headerView.findViewById(R.id.couponRowDateTV));
        couponViewHolder.setCouponShareIV((ImageView) headerView.findViewById(R.id.couponRowShareIV));
        couponViewHolder.setUserAndPointRL((RelativeLayout) headerView.findViewById(R.id.couponRowUserAndPointRL));
        couponViewHolder.setUserRL((RelativeLayout) headerView.findViewById(R.id.couponRowUserRL));
        couponViewHolder.setPhotoIV((ImageView) headerView.findViewById(R.id.avatar));
        couponViewHolder.setNickNameTV((RobotoTextView) headerView.findViewById(R.id.couponRowNickNameTV));
        couponViewHolder.setMatchLL((LinearLayout) headerView.findViewById(R.id.couponRowMatchLL));
        couponViewHolder.setTotalRateTV((RobotoTextView) headerView.findViewById(R.id.couponRowRateTV));
        couponViewHolder.setCouponPoint((RobotoTextView) headerView.findViewById(R.id.couponRowPointTV));
        ViewHelper.fillCoupon(false, couponViewHolder, couponResponse, true);
        headerEmptyTV = (RobotoTextView) headerView.findViewById(R.id.couponCommentEmptyTV);
        if (commentType.equals("COUPON")) {
            headerEmptyTV.setText(emptyMsg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Draws the current comment list and decides whether the add button shows. It is called after
     * every successful load and after a comment is added.
     */
    private void fillView(CommentsDto commentsResponse) {
        if (commentType.equals("COUPON")) {
            // Rebuilt on every call, even though showCoupon already built one, so the view added
            // below never has a parent yet. The add button never shows in coupon mode.
            fillHeaderView();
            addCommentFAB.setVisibility(View.GONE);
            // With no comments the list is bypassed. The scroll view shows the card with its own
            // empty text, and the method returns before the shared empty handling below.
            if (commentsResponse.getComments().isEmpty()) {
                sv.setVisibility(View.VISIBLE);
                headerLL.addView(headerView);
                headerEmptyTV.setVisibility(View.VISIBLE);
                return;
            } else {
                // Added before setAdapter further down, because older ListView versions refuse
                // addHeaderView once an adapter is set.
                gameCommentsLV.addHeaderView(headerView);
            }
        }
        // Example: a GAME list with zero comments shows emptyTV with the game warning and shows
        // the add button, unless canNotPlay is true.
        if (commentsResponse.getComments().isEmpty()) {
            emptyTV.setText(emptyMsg);
            gameCommentsLV.setEmptyView(emptyTV);
            addCommentFAB.setVisibility(View.VISIBLE);
            if (canNotPlay) {
                addCommentFAB.setVisibility(View.GONE);
            }
        } else {
            CommentsAdapter commentsAdapter = new CommentsAdapter(commentsResponse.getComments(),PageManager.getActivity(),false);
            gameCommentsLV.setAdapter(commentsAdapter);
            // Lets the floating button react to scrolling of this list, as the floating button
            // library provides.
            addCommentFAB.attachToListView(gameCommentsLV);
            // Coupon mode keeps the button hidden, as set above.
            if (!commentType.equals("COUPON")) {
                addCommentFAB.setVisibility(View.VISIBLE);
                if (canNotPlay) {
                    addCommentFAB.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Every button closes the dialog and hides the keyboard, but only the send button posts a
     * comment.
     */
    private void showAddCommentDialog() {
        CustomAddCommentDialog addCommentDialog = new CustomAddCommentDialog(PageManager.getActivity(), new CustomAddCommentDialog.CustomAddCommentDialogButtonActionListener() {
            @Override
            public void onCustomAddCommentDialogButtonClicked(int buttonId, CustomAddCommentDialog customAddCommentDialog) {
                customAddCommentDialog.dismiss();
                PageManager.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                switch (buttonId) {
                    case R.id.addCommentDialogSendBtn:
                        // Bundle.getLong gives 0 when "gameId" is absent, and that 0 is sent as it
                        // is.
                        long gameId = getArguments().getLong("gameId");
                        GameCommentRequest gameCommentRequest = new GameCommentRequest();
                        gameCommentRequest.setGameId(gameId);
                        gameCommentRequest.setContent(customAddCommentDialog.getMsgET().getText().toString());
                        gameCommentRequest.setBetType(customAddCommentDialog.getSelectedBetType());
                        gameCommentRequest.setBetTypeValue(customAddCommentDialog.getSelectedBetTypeValue());
                        addGameComment(gameCommentRequest);
                        break;
                }
            }
        });
        addCommentDialog.show();
    }

    @Override
    public void prepareView() {
        sv = (ScrollView) fragmentContent.findViewById(R.id.commentsFragmentHeaderSV);
        headerLL = (LinearLayout) fragmentContent.findViewById(R.id.commentsFragmentHeaderLL);
        gameCommentsLV = (ListView) fragmentContent.findViewById(R.id.gameCommentsLV);
        addCommentFAB = (FloatingActionButton) fragmentContent.findViewById(R.id.addCommentFAB);
        // Requires a logged-in user with a non-blank nickname before the dialog opens. A user
        // without a nickname is sent to profile update instead.
        addCommentFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.isUserLogin(PageManager.getActivity())) {
                    if (StringUtils.isBlank(PageManager.getActivity().getNickName())) {
                        PageManager.openFragment(PageManagerFragment.PROFILE_UPDATE, Animation.UNDEFINED, true, null);
                        // Looked up after openFragment, so the toast goes through whichever
                        // fragment PageManager reports as active after the switch.
                        PageManager.getActiveFragment().printToastMessage(getResources().getString(R.string.update_requirement_fields));
                    } else {
                        showAddCommentDialog();
                    }
                } else {
                    showLoginRequiredDialog();
                }
            }
        });
        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.gameCommentsEmptyTV);
    }

    @Override
    public void setDrawerMode() {
        PageManager.getActivity().unLockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    /**
     * Returning true tells the caller that the back press is handled here, by moving to the
     * previous page in history.
     */
    @Override
    public boolean onBackPressed() {
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.comments_fragment;
    }

    /**
     * Left empty because setABTitle sets the real title from the mode.
     */
    @Override
    public int getPageTitleForABS() {
        return R.string.empty_text;
    }

    @Override
    public void onDataReceived() {

    }

    private void addGameComment(GameCommentRequest gameCommentRequest) {
        // Rejects the comment only when the text is blank and no bet type is chosen, so either one
        // alone is enough to send. Example: text of only spaces with a bet type set is still sent.
        if (!StringUtils.isNotBlank(gameCommentRequest.getContent()) && gameCommentRequest.getBetType() == null) {
            printToastMessage(PageManager.getActivity().getResources().getString(R.string.empty_comment_warning_msg));
        } else {
            addLoadingView();
            CommentService commentService = RestManager.getInstance().getService(CommentService.class);
            // The reply is the comment list after adding. It replaces commentsResponse and redraws
            // the view, and the mission count and analytics event are updated first.
            commentService.addGameComment(gameCommentRequest, new RetrofitCallback<CommentsDto>() {
                @Override
                public void onSuccess(CommentsDto commentsDto, Response response) {
                    // Update comment count for mission
                    MissionManager.getInstance(PageManager.getActivity()).updateCommentCount();
                    sendEventToAnalytics();
                    commentsResponse = commentsDto;
                    fillView(commentsResponse);
                    removeLoadingView();
                }

                @Override
                public void onFailure(ExceptionMapper error) {
                    printToastMessage(error.getErrorMessage());
                    removeLoadingView();
                }
            });
        }
    }

    private void sendEventToAnalytics() {
        EventsHelper.sendEventToAnalytics("COMMENT", "Add_Comment_Clicked");
    }

    /**
     * Loads a game's comments by the "gameId" argument. On success the result is stored for later
     * redraws and then shown; the loading view is removed on both outcomes.
     */
    private void getGameComments() {
        addLoadingView();
        long gameId = getArguments().getLong("gameId");
        CommentService commentService = RestManager.getInstance().getService(CommentService.class);
        commentService.getGameComments(gameId, new RetrofitCallback<CommentsDto>() {
            @Override
            public void onSuccess(CommentsDto commentsDto, Response response) {
                commentsResponse = commentsDto;
                fillView(commentsResponse);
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
     * Same flow as the game list, keyed by the "userId" argument and served by the user service.
     */
    private void getUserComments() {
        addLoadingView();
        long userId = getArguments().getLong("userId");
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.getUserCommnets(userId, new RetrofitCallback<CommentsDto>() {
            @Override
            public void onSuccess(CommentsDto commentsDto, Response response) {
                commentsResponse = commentsDto;
                fillView(commentsResponse);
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
     * Second step of coupon mode, called only from showCoupon's success. It closes the activity
     * loading dialog opened there, on success or failure, instead of using the fragment's loading
     * view. The 1 passed with the coupon id is sent unchanged.
     */
    private void getCouponComments() {
        long couponId = getArguments().getLong("couponId");
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.getCouponComments(couponId, 1, new RetrofitCallback<CommentsDto>() {
            @Override
            public void onSuccess(CommentsDto commentsDto, Response response) {
                commentsResponse = commentsDto;
                fillView(commentsResponse);
                PageManager.getActivity().dismissLoadingDialog();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());
                PageManager.getActivity().dismissLoadingDialog();
            }
        });

    }

    /**
     * First step of coupon mode: opens the activity loading dialog, loads the coupon, builds its
     * card and then asks for its comments. On failure the chain stops here and the dialog is
     * closed.
     */
    private void showCoupon() {
        PageManager.getActivity().showLoadingDialog();
        long couponId = getArguments().getLong("couponId");
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.showCoupon(couponId, new RetrofitCallback<CouponResponse>() {
            @Override
            public void onSuccess(CouponResponse couponResponse, Response response) {
                // Stored before fillHeaderView and before the comment request, because fillView
                // rebuilds the card from this field.
                CommentsFragment.this.couponResponse = couponResponse;
                fillHeaderView();
                getCouponComments();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());
                PageManager.getActivity().dismissLoadingDialog();
            }
        });
    }

}
