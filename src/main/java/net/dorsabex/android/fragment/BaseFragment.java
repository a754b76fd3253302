/*
 * Abstract base for the app's screens. onCreateView inflates the subclass layout from getLayoutID,
 * resets the toolbar, then calls setDrawerMode and prepareView so subclasses can bind views and
 * adjust the chrome. Network work is tracked through a shared list of RetrofitCallback objects and
 * one timeout Runnable. showLoadingDialog or addLoadingView schedules the timeout, and
 * dismissLoadingDialog or removeLoadingView cancels it; if it fires, every tracked callback is
 * cancelled and a timeout message is shown. onResume reports the screen to the analytics tracker
 * and may show an interstitial ad based on the activity's visited-page count.
 */
package net.dorsabex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.mivonia.NumberUtil;
import com.mivonia.model.bet.GameResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.CustomInfoDialog;
import net.dorsabex.android.widget.IProgressDialog;
import net.dorsabex.android.widget.RobotoTextView;

public abstract class BaseFragment extends Fragment {

    /**
     * Delay in milliseconds before a pending load is treated as timed out: 200000 ms is 200
     * seconds.
     */
    private final static int TIMEOUT = 200000;
    /**
     * Requests registered through addToCallbacks. The timeout and onDestroy both mark each one
     * cancelled and then empty the list.
     */
    private final List<RetrofitCallback<?>> callbacks = new ArrayList<RetrofitCallback<?>>();
    /**
     * Root view inflated from getLayoutID in onCreateView, and null until then; subclasses look up
     * their child views in it during prepareView.
     */
    protected View fragmentContent;
    private PageManagerFragment pageIndex;
    private Toast toast;
    private IProgressDialog loadingDialog;
    /**
     * Set when disableMultiClick accepts a click and cleared only by enableClick, so a subclass
     * must call enableClick once the click's work is done or every later click stays blocked.
     */
    private boolean isPressed = false;
    private boolean keepHistory;
    /**
     * Defaults to true. onResume considers showing an ad only while it is true, and subclasses
     * such as BestCouponsFragment read it to choose between fetching and reusing cached data.
     */
    private boolean isRequestNeeded = true;
    /**
     * Created at the end of onCreateView on the thread running it, so posting or removing the
     * timeout needs the view to have been created first.
     */
    private Handler timeoutHandler;
    /**
     * Full-screen loading overlay, inflated without a parent and attached to the activity's drawer
     * layout rather than to this fragment's view.
     */
    private RelativeLayout loadingRL;
    /**
     * Fires TIMEOUT ms after a loading indicator is shown, unless removeLoadingView or
     * dismissLoadingDialog removes it first.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            removeLoadingView();
            if (PageManager.getActivity() != null) {
                // The cancel, dialog and Snackbar steps are posted to the UI thread because they
                // touch views and the shared callback list.
                PageManager.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (RetrofitCallback<?> callback : callbacks) {
                            callback.setCancel(true);
                        }
                        callbacks.clear();
                        dismissLoadingDialog();
                        printToastMessage(R.string.timeout_connection_msg);
                    }
                });
            }
        }
    };

    public abstract boolean isBackButtonActive();

    /**
     * Called from onCreateView after fragmentContent is inflated and the toolbar is reset;
     * implementations bind their child views here.
     */
    public abstract void prepareView();

    public abstract void onDataReceived();

    /**
     * Called from onCreateView before prepareView so each screen can lock or unlock the drawer.
     */
    public abstract void setDrawerMode();

    /**
     * Invoked by the toolbar navigation click and the home menu item, and neither caller uses the
     * boolean result.
     */
    public abstract boolean onBackPressed();

    public abstract int getLayoutID();

    /**
     * String resource that resetABS sets as the toolbar title.
     */
    public abstract int getPageTitleForABS();

    /**
     * Puts the toolbar into its default drawer state for a new screen: it sets the title from
     * getPageTitleForABS, clears the subtitle, shows home but not as an up arrow, and re-enables
     * and syncs the drawer indicator. setToggleBackButtonActive reverses the last two steps.
     */
    private void resetABS() {

        PageManager.getActivity().getToolbar().setTitle(getPageTitleForABS());
        PageManager.getActivity().getToolbar().setSubtitle(null);

        ActionBar bar = PageManager.getActivity().getSupportActionBar();
        bar.setDisplayShowHomeEnabled(true);
        bar.setHomeButtonEnabled(true);
        PageManager.getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        PageManager.getActivity().getDrawerToggle().setDrawerIndicatorEnabled(true);
        PageManager.getActivity().getDrawerToggle().syncState();

    }

    @Override

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        fragmentContent = inflater.inflate(getLayoutID(), container, false);

        // Inflated with no parent because addLoadingView later adds it to the drawer layout.
        loadingRL = (RelativeLayout) inflater.inflate(R.layout.loading_layout, null);

        // The toolbar reset runs before setDrawerMode and prepareView, so changes a subclass makes
        // to the toolbar there are not overwritten.
        resetABS();
        setHasOptionsMenu(true);
        setDrawerMode();
        prepareView();
        // The listener is replaced on every view creation, so it always refers to the newest
        // fragment instance.
        setToolbarNavigationClick();
        // Created last, so subclasses must not show loading indicators from prepareView. They can
        // do so after super.onCreateView returns, as BestCouponsFragment does.
        timeoutHandler = new Handler();


        return fragmentContent;
    }

    /**
     * Routes the toolbar navigation icon. The listed detail-style screens treat it as back and
     * call onBackPressed, and every other screen toggles the left drawer.
     */
    private void setToolbarNavigationClick() {

        PageManager.getActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((BaseFragment.this instanceof LoginFragment) ||
                        (BaseFragment.this instanceof RegisterFragment) ||
                        (BaseFragment.this instanceof SelectPhotoFragment) ||
                        (BaseFragment.this instanceof ProfileUpdateFragment) ||
                        (BaseFragment.this instanceof ActiveCouponFragment) ||
                        (BaseFragment.this instanceof ShowCouponFragment) ||
                        (BaseFragment.this instanceof EarnPointFragment) ||
                        (BaseFragment.this instanceof UserPerformanceFragment) ||
                        (BaseFragment.this instanceof AboutUsFragment) ||
                        (BaseFragment.this instanceof HowToPlayFragment) ||
                        (BaseFragment.this instanceof StoreItemDetailFragment)) {
                    onBackPressed();
                } else {
                    PageManager.getActivity().showOrHideLeftDrawer();
                }
            }
        });
    }

    /**
     * Switches the toolbar from the drawer icon to an up arrow. Call it after onCreateView,
     * because resetABS there restores the drawer icon.
     */
    protected void setToggleBackButtonActive() {
        PageManager.getActivity().getDrawerToggle().setDrawerIndicatorEnabled(false);
        PageManager.getActivity().getDrawerToggle().syncState();
        PageManager.getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mission completion is checked on every resume, but only for a logged-in user.
        if (LoginManager.isUserLogin(PageManager.getActivity())) {
            MissionManager.getInstance(PageManager.getActivity()).checkMissionsComplete();
        }
        // Reports this screen under the name of its PageManagerFragment, so setPageIndex must have
        // been called before the fragment resumes.
        IApplication.getTracker().setScreenName(getPageIndex().getPageName());
        IApplication.getTracker().send(new HitBuilders.ScreenViewBuilder().build());

        // Interstitials are considered only while requests are needed and the screen is not one of
        // the excluded types.
        if (PageManager.getActivity() != null && isRequestNeeded && !(this instanceof UpToYouFragment) && !(this instanceof LoginFragment)
                && !(this instanceof RegisterFragment) && !(this instanceof SelectPhotoFragment) && !(this instanceof EarnPointFragment)
                && !(this instanceof ActiveCouponFragment) && !(this instanceof AboutUsFragment) && !(this instanceof HowToPlayFragment)) {
            int pageCount = PageManager.getActivity().getVisitedPageCount();
            // An ad is attempted when the count is 2 or a multiple of 10, trying the three ad
            // sources in order. At count 10 with the first ad loaded, the count becomes 11 and the
            // ad shows. With no ad loaded the count stays at 10, so the next qualifying resume
            // tries again.
            if (pageCount == 2 || pageCount % 10 == 0) {
                if (PageManager.getActivity().getFbInterstitialAd().isAdLoaded()) {
                    pageCount++;
                    PageManager.getActivity().setVisitedPageCount(pageCount);
                    PageManager.getActivity().getFbInterstitialAd().show();
                } else if (PageManager.getActivity().getJustVideoInterstitialAd().isLoaded()) {
                    pageCount++;
                    PageManager.getActivity().setVisitedPageCount(pageCount);
                    PageManager.getActivity().getJustVideoInterstitialAd().show();
                } else if (PageManager.getActivity().getTextAndImageInterstitialAd().isLoaded()) {
                    pageCount++;
                    PageManager.getActivity().setVisitedPageCount(pageCount);
                    PageManager.getActivity().getTextAndImageInterstitialAd().show();
                }
            } else {
                // On other counts the resume is only counted, so 3 becomes 4.
                pageCount++;
                PageManager.getActivity().setVisitedPageCount(pageCount);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Outstanding callbacks are cancelled and forgotten on destruction, the same way the
        // timeout path handles them.
        for (RetrofitCallback<?> callback : callbacks) {
            callback.setCancel(true);
        }

        callbacks.clear();

        loadingDialog = null;

        // The null check covers a fragment destroyed before onCreateView created the handler.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        // The overlay lives in the activity's drawer layout, so it must be removed explicitly or
        // it would stay over the next screen.
        PageManager.getActivity().getmDrawerLayout().removeView(loadingRL);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu resource is chosen from the page's menu type; any other type adds no items.
        switch (getPageIndex().getMenuType()) {
            case SETTINGS:
                inflater.inflate(R.menu.menu_settings, menu);
                break;
            case LOGIN:
                inflater.inflate(R.menu.menu_login, menu);
                break;
            case PROGRAM:
                inflater.inflate(R.menu.menu_program, menu);
                break;
            case GAME:
                inflater.inflate(R.menu.menu_game, menu);
                break;
            case USER_PROFILE:
                inflater.inflate(R.menu.menu_user_profile, menu);
                break;
            default:

                break;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = true;
        switch (item.getItemId()) {
            // For home, ProgramFragment always toggles the drawer. On other screens an open drawer
            // is closed first, and home acts as back only when the drawer is already closed.
            case android.R.id.home:
                if (PageManager.getActiveFragment() instanceof ProgramFragment) {
                    PageManager.getActivity().showOrHideLeftDrawer();
                } else if (PageManager.getActivity().isDrawerOpen()) {
                    PageManager.getActivity().closeLeftMenu();
                } else {
                    onBackPressed();
                }
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    /**
     * Despite the name, messages are shown as a long Snackbar on the activity's drawer layout.
     */
    public void printToastMessage(final String msg) {
        Snackbar.make(PageManager.getActivity().getmDrawerLayout(), msg, Snackbar.LENGTH_LONG).show();
    }

    public void printToastMessage(final int resId) {
        Snackbar.make(PageManager.getActivity().getmDrawerLayout(), resId, Snackbar.LENGTH_LONG).show();
    }

    public void cancelToast() {

        if (toast != null) {
            toast.cancel();
        }

    }

    public Toast getToast() {

        return toast;

    }


    /**
     * Removes the timeout at once, then dismisses on the UI thread. The isFinishing and isShowing
     * checks skip dismissing a dialog whose window is gone. Resetting loadingDialog to null lets
     * showLoadingDialog create a new one.
     */
    public void dismissLoadingDialog() {

        timeoutHandler.removeCallbacks(timeoutRunnable);

        if (loadingDialog != null && PageManager.getActivity() != null) {
            PageManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!PageManager.getActivity().isFinishing() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                }
            });
        }
    }


    /**
     * Only one dialog exists at a time: a call does nothing while loadingDialog is set or while
     * the fragment is not attached. A RuntimeException from show() is ignored, yet the timeout is
     * still scheduled.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null && isAdded()) {
            loadingDialog = new IProgressDialog(PageManager.getActivity());
            try {
                loadingDialog.show();
            } catch (RuntimeException e) {
            }
            timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT);
        }
    }


    /**
     * Returns true when the click should be ignored, either because an earlier accepted click was
     * not released by enableClick or because another touchable in fragmentContent is pressed. A
     * false result accepts the click and sets isPressed.
     */
    public boolean disableMultiClick(View view) {
        boolean returnValue = false;
        if (isPressed) {
            returnValue = true;
        } else {
            for (View touchable : fragmentContent.getTouchables()) {
                if (touchable != view && touchable.isPressed()) {
                    returnValue = true;
                    break;
                }
            }
        }
        if (!returnValue) {
            isPressed = true;
        }
        return returnValue;
    }


    public void enableClick() {
        isPressed = false;
    }

    public boolean isKeepHistory() {
        return keepHistory;
    }

    public void setKeepHistory(boolean keepHistory) {
        this.keepHistory = keepHistory;
    }

    public boolean isRequestNeeded() {
        return isRequestNeeded;
    }

    public void setRequestNeeded(boolean isRequestNeeded) {
        this.isRequestNeeded = isRequestNeeded;
    }

    public PageManagerFragment getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(PageManagerFragment pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void addToCallbacks(RetrofitCallback<?> callback) {
        callbacks.add(callback);

    }

    /**
     * Measures the view at its parent's exact width and unbounded height to get its natural
     * height, then grows it from 0 to that height. The final frame sets WRAP_CONTENT so later
     * content changes can resize it. Duration is the height in dp used as milliseconds: 300 px at
     * density 2.0 gives 150 ms.
     */
    public void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targtetHeight = v.getMeasuredHeight();

        v.setVisibility(View.VISIBLE);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));

        v.startAnimation(anim);
    }

    /**
     * Shrinks from the current measured height to 0 and sets GONE on the final frame. It uses the
     * same duration rule as expand, so a 120 px view at density 1.5 collapses in 80 ms.
     */
    public void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(anim);
    }

    /**
     * Hides the keyboard using the given view's window token; a null view does nothing.
     */
    protected void closeKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) PageManager.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The overlay is removed before it is added so a repeated call never adds a view that already
     * has a parent, which addView rejects with an exception. Each call schedules the timeout
     * again.
     */
    public void addLoadingView() {
        PageManager.getActivity().getmDrawerLayout().removeView(loadingRL);
        loadingRL.bringToFront();
        PageManager.getActivity().getmDrawerLayout().addView(loadingRL);
        timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT);
    }

    /**
     * Also cancels the timeout. Nothing happens if onCreateView has not yet inflated the overlay.
     */
    public void removeLoadingView() {
        if (loadingRL != null) {
            PageManager.getActivity().getmDrawerLayout().removeView(loadingRL);
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Stores the values that fillCouponRL later reads, under the keys "match_count" and
     * "coupon_rate".
     */
    public void updateMatchCountAndCouponRate(int matchCount, float couponRate) {
        SharedPrefHelper.putIntegerToShared(PageManager.getActivity(), "match_count", matchCount);
        SharedPrefHelper.putFloatToShared(PageManager.getActivity(), "coupon_rate", couponRate);
    }

    /**
     * Fills the optional goCouponRL bar in the current layout from the stored values; layouts
     * without that view are left untouched. The click that opens the active coupon screen is
     * attached only for a logged-in user.
     */
    public void fillCouponRL(boolean needAnim) {
        if (fragmentContent != null) {
            int matchCount = SharedPrefHelper.getIntegerFromShared(PageManager.getActivity(), "match_count");
            float couponRate = SharedPrefHelper.getFloatFromShared(PageManager.getActivity(), "coupon_rate");
            View goCouponRL = fragmentContent.findViewById(R.id.goCouponRL);
            if (goCouponRL != null) {
                goCouponRL.setVisibility(View.VISIBLE);
                if (LoginManager.isUserLogin(PageManager.getActivity())) {
                    goCouponRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageManager.openFragment(PageManagerFragment.ACTIVE_COUPON, net.dorsabex.android.commons.Animation.UNDEFINED, false, null);
                        }
                    });
                }
                // With matches, the count text, go-to-coupon text and formatted rate are shown and
                // the bar can shake. With zero matches, the no-match texts are shown and the rate
                // is hidden.
                if (matchCount > 0) {
                    ((RobotoTextView) goCouponRL.findViewById(R.id.couponRLCountTV)).setText(PageManager.getActivity().getResources().getString(R.string.couponRL_count_text, matchCount));
                    ((RobotoTextView) goCouponRL.findViewById(R.id.couponRLGoCouponTV)).setText(PageManager.getActivity().getResources().getString(R.string.couponRL_go_coupon_text));
                    ((RobotoTextView) goCouponRL.findViewById(R.id.couponRLRateTV)).setText(NumberUtil.format(couponRate));
                    goCouponRL.findViewById(R.id.couponRLRateTV).setVisibility(View.VISIBLE);
                    if (needAnim) {
                        Animation shake = AnimationUtils.loadAnimation(PageManager.getActivity(), R.anim.vibrate_anim);
                        goCouponRL.startAnimation(shake);
                    }
                } else {
                    ((RobotoTextView) goCouponRL.findViewById(R.id.couponRLCountTV)).setText(PageManager.getActivity().getResources().getString(R.string.go_coupon_no_match_msg));
                    ((RobotoTextView) goCouponRL.findViewById(R.id.couponRLGoCouponTV)).setText(PageManager.getActivity().getResources().getString(R.string.couponRL_empty_coupon_text));
                    goCouponRL.findViewById(R.id.couponRLRateTV).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds each logo URL from the stored "cdn_url" prefix, the team's getIddiaId value and
     * ".png". Picasso loads it with the empty logo drawable both while loading and on error.
     */
    public void getTeamsLogo(GameResponse response, ImageView homeTeamLogoIV, ImageView awayTeamLogoIV) {

        String homeTeamLogoURL = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "cdn_url") +
                response.getHomeTeam().getIddiaId() + ".png";
        String awayTeamLogoURL = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "cdn_url") +
                response.getAwayTeam().getIddiaId().longValue() + ".png";

        Picasso.with(PageManager.getActivity()).load(homeTeamLogoURL).fit().placeholder(R.drawable.ic_logo_empty).error(R.drawable.ic_logo_empty).into(homeTeamLogoIV);
        Picasso.with(PageManager.getActivity()).load(awayTeamLogoURL).fit().placeholder(R.drawable.ic_logo_empty).error(R.drawable.ic_logo_empty).into(awayTeamLogoIV);

    }

    /**
     * Static, so it relies only on PageManager's activity. The first button opens the login screen
     * and any other button id opens registration.
     */
    protected static void showLoginRequiredDialog() {
        String dialogTitle = PageManager.getActivity().getResources().getString(R.string.login_required_title);
        String dialogDesc = PageManager.getActivity().getResources().getString(R.string.login_required_desc);
        String[] buttonText = {PageManager.getActivity().getResources().getString(R.string.drawerLogin), PageManager.getActivity().getResources().getString(R.string.drawerSingUp)};
        CustomInfoDialog loginRequiredDialog = new CustomInfoDialog(PageManager.getActivity(), dialogTitle, dialogDesc, buttonText, true, new CustomInfoDialog.CustomDialogButtonActionListener() {
            @Override
            public void onCustomDialogButtonClicked(int id, CustomInfoDialog customInfoDialog) {
                customInfoDialog.dismiss();
                if (id == R.id.customInfoDialogBtn1) {
                    PageManager.openFragment(PageManagerFragment.LOGIN, net.dorsabex.android.commons.Animation.UNDEFINED, false, null);
                } else {
                    PageManager.openFragment(PageManagerFragment.REGISTER, net.dorsabex.android.commons.Animation.UNDEFINED, true, null);
                }
            }
        });
        loginRequiredDialog.show();
    }

}
