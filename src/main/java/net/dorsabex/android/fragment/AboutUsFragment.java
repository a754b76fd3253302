/*
 * About screen that shows the app's version text as a back-enabled page with the drawer locked.
 * onCreateView registers the fragment with PageManager and sets its page index, then delegates to
 * the base onCreateView. versionTV is only assigned in prepareView, so the base call must fill
 * fragmentContent and run prepareView before the setText line. The base class takes the layout and
 * title resources from getLayoutID and getPageTitleForABS.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.widget.RobotoTextView;

public class AboutUsFragment extends BaseFragment {

    private RobotoTextView versionTV;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.ABOUT_US);
        super.onCreateView(inflater, container, savedInstanceState);
        setToggleBackButtonActive();
        // The version name fills the format argument of the about-us string resource.
        versionTV.setText(PageManager.getActivity().getResources().getString(R.string.about_us_version_text,
                IApplication.getVersionName()));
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
    public void onDataReceived() {
    }

    @Override
    public void prepareView() {
        this.versionTV = (RobotoTextView) fragmentContent.findViewById(R.id.aboutUsVersionTV);
    }

    @Override
    public void setDrawerMode() {
        // Locking keeps the side drawer from opening while this page is shown.
        PageManager.getActivity().lockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back returns to the previous page in PageManager's history with no transition; returning
        // true marks the press as handled.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.about_us_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.drawerAbout;
    }
}
