/*
 * Loads the comments of the user whose id is passed in the fragment arguments and lists them,
 * showing an empty-state text when there are none. The fetched response is kept in a field. When
 * isRequestNeeded reports that no request is needed, the cached data is shown again without a
 * network call.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.comment.CommentsDto;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.CommentsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class UserCommentsFragment extends BaseFragment {
    private CommentsDto commentsResponse;
    private ListView commentsLV;
    private RobotoTextView emptyTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.USER_COMMENTS);
        super.onCreateView(inflater, container, savedInstanceState);

        // A false result with no cached response still leads to a fetch, because fillView requests
        // the data itself when given null.
        if (isRequestNeeded()) {
            getUserComments();
        } else {
            fillView(commentsResponse);
        }

        return fragmentContent;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void prepareView() {
        commentsLV = (ListView) fragmentContent.findViewById(R.id.userCommentsLV);
        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.userCommentsEmptyTV);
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
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.user_comments_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.ab_comment;
    }

    @Override
    public void onDataReceived() {
    }

    private void getUserComments() {
        // Removing before adding keeps a single loading view even if an earlier request is still
        // showing one.
        removeLoadingView();
        addLoadingView();

        // Requires a "userId" long in the arguments; if the key is absent, getLong returns 0 and
        // that id is requested.
        long userId = getArguments().getLong("userId");

        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.getUserCommnets(userId, new RetrofitCallback<CommentsDto>() {
            @Override
            public void onSuccess(CommentsDto commentsDto, Response response) {
                removeLoadingView();
                // Stores the response before filling so a recreated view can reuse it without
                // another request.
                commentsResponse = commentsDto;
                fillView(commentsResponse);
            }

            @Override
            public void onFailure(ExceptionMapper errorResponse) {
                printToastMessage(errorResponse.getErrorMessage());
                removeLoadingView();
            }
        });
    }

    private void fillView(CommentsDto commentsResponse) {
        if (commentsResponse == null) {
            getUserComments();
        } else if(commentsResponse.getComments().isEmpty()) {
            // With no adapter set, the ListView shows emptyTV in its place.
            commentsLV.setEmptyView(emptyTV);
        } else {
            CommentsAdapter commentsAdapter = new CommentsAdapter(commentsResponse.getComments(), PageManager.getActivity(), true);
            commentsLV.setAdapter(commentsAdapter);
        }
    }
}
