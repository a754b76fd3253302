/*
 * Shows a list of recommended users fetched from BestOfService. The result is cached in users, so
 * onCreateView either requests it or redraws from the cache, and fillView falls back to a request
 * if the cache is still empty. An empty list shows the empty-text view instead of rows. Tapping a
 * row opens that user's profile only for a logged-in viewer; otherwise a login prompt is shown.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivonia.Users;
import com.mivonia.exception.ExceptionMapper;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.UserRecommendAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.BestOfService;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class UserRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView recommendLV;
    private RobotoTextView emptyTV;
    private UserRecommendAdapter mAdapter;
    /**
     * Last list returned by the server, reused when the view is re-created.
     */
    private Users users;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.USER_RECOMMEND);
        super.onCreateView(inflater, container, savedInstanceState);

        // Either fetch now or redraw from the cached list; fillView itself fetches when the cache
        // is null.
        if(isRequestNeeded()) {
            getBestUsers();
        } else {
            fillView();
        }

        return fragmentContent;
    }

    private void fillView() {
        if (users == null) {
            getBestUsers();
        } else {
            // With no users, no adapter or click listener is set and the list shows emptyTV
            // instead.
            if (users.getUsers().isEmpty()) {
                recommendLV.setEmptyView(emptyTV);
            } else {
                // A new adapter is built on every fill, and openUserProfileFragment reads user ids
                // from it.
                mAdapter = new UserRecommendAdapter(users.getUsers(), PageManager.getActivity());
                recommendLV.setAdapter(mAdapter);
                recommendLV.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void prepareView() {
        recommendLV = (ListView) fragmentContent.findViewById(R.id.userRecommendLV);
        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.recommendEmptyTV);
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
        return R.layout.user_recommend_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.drawerUserRecommend;
    }

    @Override
    public void onDataReceived() {
    }

    /**
     * Shows a loading view, stores the list before drawing it, and removes the loading view on
     * both success and failure; a failure keeps the previous cache.
     */
    private void getBestUsers() {
        addLoadingView();

        BestOfService bestOfService = RestManager.getInstance().getService(BestOfService.class);
        bestOfService.getBestUsers(new RetrofitCallback<Users>() {
            @Override
            public void onSuccess(Users t, Response response) {
                users = t;
                fillView();
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                removeLoadingView();
                printToastMessage(error.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening a profile requires a logged-in user; otherwise a login dialog appears and
        // nothing opens.
        if (LoginManager.isUserLogin(PageManager.getActivity())) {
            openUserProfileFragment(position);
        } else {
            showLoginRequiredDialog();
        }
    }

    public void openUserProfileFragment(int position) {
        Bundle bundle = new Bundle(1);
        // The adapter's item id at the tapped position becomes the profile page's "userId"
        // argument.
        bundle.putLong("userId", mAdapter.getItemId(position));
        PageManager.openFragment(PageManagerFragment.USER_PROFILE, Animation.UNDEFINED, true, bundle);
    }
}
