/*
 * Lets the user earn points by watching an interstitial ad, or explains why that is not possible
 * right now. Creating the view shows a loading dialog and asks UserService for the user's point
 * limit. fillView then uses the boolean in the result to choose between the earn button and the
 * message text. When the fragment is opened with the "fromPush" argument set, the result is
 * applied after a three-second delay. Both fillView and onClick check the activity's three
 * interstitial ads in the same fixed order and use the first one that is loaded.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.KeyValueBooleanPair;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class EarnPointFragment extends BaseFragment implements View.OnClickListener {

    private RobotoTextView earnPointTV;
    private RobotoTextView noAdTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.EARN_POINT);
        super.onCreateView(inflater, container, savedInstanceState);
        setToggleBackButtonActive();
        // A new request is made every time the view is created, so the limit is not cached between
        // visits.
        getUserPointLimit();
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

    private void getUserPointLimit() {
        PageManager.getActivity().showLoadingDialog();

        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.getUserPointLimit(new RetrofitCallback<KeyValueBooleanPair>() {
            @Override
            public void onSuccess(final KeyValueBooleanPair keyValueBooleanPair, Response response) {
                // getArguments() may be null when the fragment was opened without a bundle, which
                // is why it is checked first. With "fromPush" true, the loading dialog stays up
                // for 3000 ms before it is dismissed and the views are filled.
                if(getArguments() != null && getArguments().getBoolean("fromPush")) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PageManager.getActivity().dismissLoadingDialog();
                            fillView(keyValueBooleanPair);
                        }
                    }, 3000);
                } else {
                    PageManager.getActivity().dismissLoadingDialog();
                    fillView(keyValueBooleanPair);
                }
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                // On failure the views keep the state set in the layout and prepareView, and the
                // error text is shown as a toast.
                PageManager.getActivity().dismissLoadingDialog();
                printToastMessage(error.getErrorMessage());
            }
        });
    }

    private void fillView(KeyValueBooleanPair keyValueBooleanPair) {
        // Ad readiness is checked only when the response is applied; an ad that finishes loading
        // later does not reveal the button until fillView runs again.
        if (keyValueBooleanPair.isEntity()) {
            if (PageManager.getActivity().getFbInterstitialAd().isAdLoaded()) {
                earnPointTV.setVisibility(View.VISIBLE);
                noAdTV.setVisibility(View.GONE);
            } else if (PageManager.getActivity().getJustVideoInterstitialAd().isLoaded()) {
                earnPointTV.setVisibility(View.VISIBLE);
                noAdTV.setVisibility(View.GONE);
            } else if (PageManager.getActivity().getTextAndImageInterstitialAd().isLoaded()) {
                earnPointTV.setVisibility(View.VISIBLE);
                noAdTV.setVisibility(View.GONE);
            } else {
                earnPointTV.setVisibility(View.GONE);
                noAdTV.setVisibility(View.VISIBLE);
            }
        } else {
            earnPointTV.setVisibility(View.GONE);
            noAdTV.setText(PageManager.getActivity().getResources().getString(R.string.no_limit));
            noAdTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void prepareView() {
        earnPointTV = (RobotoTextView) fragmentContent.findViewById(R.id.earnPointFragmentTV);
        // The fragment is its own click listener; onClick tells the button apart by view identity.
        earnPointTV.setOnClickListener(this);

        noAdTV = (RobotoTextView) fragmentContent.findViewById(R.id.earnPointFragmentNoAdTV);
    }

    @Override
    public void setDrawerMode() {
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
        return R.layout.earn_point_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.drawerEarnPoint;
    }

    @Override
    public void onClick(View v) {
        // Availability is checked again at click time because the state fillView saw may have
        // changed. The activity's flag is set before each show() call, and the try-again toast
        // appears when no ad is loaded.
        if (v == earnPointTV) {
            if (PageManager.getActivity().getFbInterstitialAd().isAdLoaded()) {
                PageManager.getActivity().setFromEarnPoint(true);
                PageManager.getActivity().getFbInterstitialAd().show();
            } else if (PageManager.getActivity().getJustVideoInterstitialAd().isLoaded()) {
                PageManager.getActivity().setFromEarnPoint(true);
                PageManager.getActivity().getJustVideoInterstitialAd().show();
            } else if (PageManager.getActivity().getTextAndImageInterstitialAd().isLoaded()) {
                PageManager.getActivity().setFromEarnPoint(true);
                PageManager.getActivity().getTextAndImageInterstitialAd().show();
            } else {
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.try_again_later_msg));
            }
        }
    }
}
