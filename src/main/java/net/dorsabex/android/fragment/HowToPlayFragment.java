/*
 * Shows a static how-to-play page from its layout with no data loading, so prepareView and
 * onDataReceived have nothing to do. Unlike the list pages beside it, it locks the drawer menu and
 * calls setToggleBackButtonActive after the base view is built. Back navigation goes to the
 * previous page in PageManager's history.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;

public class HowToPlayFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.HOW_TO_PLAY);
        super.onCreateView(inflater, container, savedInstanceState);

        setToggleBackButtonActive();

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

    }

    @Override
    public void setDrawerMode() {
        // The drawer is locked on this page, whereas the other pages here unlock it.
        PageManager.getActivity().lockDrawerMenu();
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
        return R.layout.how_to_play_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.drawerHowToPlay;
    }

    @Override
    public void onDataReceived() {

    }


}
