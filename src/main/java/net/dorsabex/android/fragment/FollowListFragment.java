/*
 * Shows either the users a given user follows or that user's followers, chosen by the isFollow
 * argument, in a list backed by a FollowAdapter. The user id and the mode come from the fragment
 * arguments. When a request is needed, a new empty adapter is attached and handed to BaseService
 * with that id; otherwise the adapter kept from an earlier run is reattached. onDataReceived then
 * sets the toolbar title from pageTitle and attaches the empty view.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivonia.model.ProfileResponse;

import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.FollowAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.widget.RobotoTextView;

public class FollowListFragment extends BaseFragment {

    private ListView usersLV;
    private RobotoTextView emptyTV;
    private String pageTitle;
    private long userId;
    private boolean isFollow;
    private FollowAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.FOLLOW_LIST);
        super.onCreateView(inflater, container, savedInstanceState);

        // Both values are read from the arguments Bundle, so the fragment must be opened with
        // arguments; a missing key reads as 0 or false.
        userId = getArguments().getLong("userId");
        isFollow = getArguments().getBoolean("isFollow");

        if (isRequestNeeded()) {

            // True loads the followings and uses the follows title; false loads the followers and
            // uses the followers title.
            if (isFollow) {
                getFollowingList();
                pageTitle = PageManager.getActivity().getResources().getString(R.string.follows_text);
            }else {
                getFollowersList();
                pageTitle = PageManager.getActivity().getResources().getString(R.string.followers_text);
            }
        } else {
            fillView();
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

    /**
     * Reattaches mAdapter from the earlier request instead of fetching again, then applies the
     * title and empty view through onDataReceived.
     */
    private void fillView() {
        usersLV.setAdapter(mAdapter);
        onDataReceived();
    }

    @Override
    public void prepareView() {
        usersLV = (ListView) fragmentContent.findViewById(R.id.followLV);

        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.followEmptyTV);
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
        return R.layout.follow_list_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        // No static title resource is used; onDataReceived writes pageTitle to the toolbar
        // instead.
        return R.string.empty_text;
    }

    @Override
    public void onDataReceived() {
        PageManager.getActivity().getToolbar().setTitle(pageTitle);
        usersLV.setEmptyView(emptyTV);
    }

    private void getFollowersList() {
        addLoadingView();

        // The adapter starts with an empty list and is attached to the list view before the
        // request, and BaseService is given that same adapter.
        List<ProfileResponse> userList = new ArrayList<>();
        mAdapter = new FollowAdapter(userId, userList, PageManager.getActivity(), isFollow);
        usersLV.setAdapter(mAdapter);

        BaseService.getUserFollowers(userId, mAdapter, 1);
    }

    private void getFollowingList() {
        addLoadingView();

        // Same steps as getFollowersList, but with the followings call.
        List<ProfileResponse> userList = new ArrayList<>();
        mAdapter = new FollowAdapter(userId, userList, PageManager.getActivity(), isFollow);
        usersLV.setAdapter(mAdapter);

        BaseService.getUserFollowings(userId, mAdapter, 1);
    }
}
